/*
 * Forwards a tap on a board choice row to the adapter's pendingLoader, passing the row's root view
 * and the position fixed when the listener was built.
 */
package app.board.preview;

import android.view.View;

public final class BoardClickListener implements View.OnClickListener {
    public final BoardChoiceAdapter board;
    public final BoardChoiceAdapter.BoardViewHolder holder;
    /**
     * Captured at construction, so it stays the bind-time position even if items later move.
     */
    public final int position;

    public BoardClickListener(BoardChoiceAdapter board, BoardChoiceAdapter.BoardViewHolder holder, int position) {
        this.board = board;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        BoardChoiceAdapter board = this.board;
        BoardChoiceAdapter.BoardViewHolder holder = this.holder;
        int position = this.position;
        board.pendingLoader.load(holder.rootView, position);
    }
}
