/*
 * Reacts to a board change on the brush tool. The renderer takes the new board, the next color is
 * selected and the view is redrawn. When the session then reports the board complete, the
 * selection is cleared, further touches are ignored and the finish listener is removed.
 */
package app.game.render;

import app.board.BoardListener;
import app.board.BoardSession;

import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardCommitListener implements BoardListener {
    public final BrushTool controller;
    public final BoardSession session;

    public BoardCommitListener(BrushTool brushTool, BoardSession boardSession) {
        this.controller = brushTool;
        this.session = boardSession;
    }

    @Override
    public final void onBoardChanged(Board board) {
        BrushTool brushTool = this.controller;
        BoardSession boardSession = this.session;
        brushTool.renderer.updateBoard(board);
        brushTool.selectNextColor();
        brushTool.redraw();
        // Checked only after the redraw, so the final board is drawn before input is switched off.
        if (boardSession.isBoardComplete()) {
            brushTool.clearSelection();
            brushTool.touchIgnored = true;
            brushTool.setFinishListener(null);
        }
    }
}
