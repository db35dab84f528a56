/*
 * Runs on each board change. It refreshes the gradient, tells the fragment the board is loaded,
 * then rebuilds the palette, in that order.
 */
package app.drawing.callbacks;

import app.board.BoardListener;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardChangedListener implements BoardListener {
    public final CommonGameFragment fragment;

    public BoardChangedListener(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBoardChanged(Board board) {
        CommonGameFragment fragment = this.fragment;
        fragment.gradientController.refresh();
        fragment.notifyBoardLoaded();
        fragment.refreshPalette();
    }
}
