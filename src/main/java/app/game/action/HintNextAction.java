/*
 * Game action that casts its stored fragment back to HintGameFragment and calls onClickNext when
 * executed.
 */
package app.game.action;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;

public class HintNextAction extends GameAction{
    public HintNextAction(HintGameFragment fragment) {
        super(fragment);
    }

    @Override
    public void execute() {
        ((HintGameFragment) fragment).onClickNext();
    }
}
