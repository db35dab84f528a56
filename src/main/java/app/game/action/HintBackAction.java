/*
 * Game action whose execute calls onClickBack on the hint fragment stored by the base class.
 */
package app.game.action;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;

public class HintBackAction extends GameAction {
    public HintBackAction(HintGameFragment fragment) {
        super(fragment);
    }

    @Override
    public void execute() {
        fragment.onClickBack();
    }
}
