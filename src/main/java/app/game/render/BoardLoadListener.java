/*
 * When the board changes, this pushes the new board into the view's renderer and refreshes the
 * mistake highlight. It counts the update on the fill helper only while the helper is enabled,
 * then redraws the view.
 */
package app.game.render;

import app.board.BoardListener;

import sandbox.art.sandbox.game.scene.GameSceneFillHelper;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardLoadListener implements BoardListener {
    public final GameSceneView host;

    public BoardLoadListener(GameSceneView host) {
        this.host = host;
    }

    @Override
    public final void onBoardChanged(Board board) {
        final GameSceneView instance = host;
        instance.renderer.updateBoard(board);
        instance.updateMistakeHighlight();
        GameSceneFillHelper fillHelper = instance.state.fillHelper;
        if(fillHelper.enabled) {
            fillHelper.updateCount++;
        }
        instance.redraw();
    }
}
