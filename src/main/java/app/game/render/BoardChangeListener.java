/*
 * Forwards each board change to the pixel paint tool. The tool's renderer receives the new board
 * first, and only then does the tool's onBoardUpdated hook run.
 */
package app.game.render;

import app.board.BoardListener;

import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardChangeListener implements BoardListener {
    public final PixelPaintTool presenter;

    public BoardChangeListener(PixelPaintTool pixelPaintTool) {
        this.presenter = pixelPaintTool;
    }

    @Override
    public final void onBoardChanged(Board board) {
        this.presenter.renderer.updateBoard(board);
        this.presenter.onBoardUpdated();
    }
}
