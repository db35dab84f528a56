/*
 * Game action that casts its stored fragment to ColoringGameFragment and passes the held colour
 * index to onAlsoLikeClick on execute.
 */
package app.game.action;

import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;

public class ColoringClickAction extends GameAction {
    public int colorIndex;

    public ColoringClickAction(ColoringGameFragment fragment, int colorIndex) {
        super(fragment);
        this.colorIndex = colorIndex;
    }

    @Override
    public void execute() {
        ((ColoringGameFragment) fragment).onAlsoLikeClick(colorIndex);
    }
}
