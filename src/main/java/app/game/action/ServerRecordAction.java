/*
 * Game action whose execute calls onClickRecord on the stored board fragment; it carries no other
 * state.
 */
package app.game.action;

import sandbox.art.sandbox.activities.fragments.drawing.ServerBoardGameFragment;

public class ServerRecordAction extends GameAction {
    public ServerRecordAction(ServerBoardGameFragment fragment) {
        super(fragment);
    }

    @Override
    public void execute() {
        fragment.onClickRecord();
    }
}
