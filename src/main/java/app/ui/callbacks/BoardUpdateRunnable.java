/*
 * Runs on the UI thread once related boards arrive, inserting them into the list just below the
 * board they belong to, then stops the animation on that board's similar button.
 */
package app.ui.callbacks;

import android.view.View;

import app.boards.BoardListResult;
import app.board.preview.CollectionAdapter;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardUpdateRunnable implements Runnable {
    public final BoardsListFragment.ItemListener fragment;
    public final Board board;
    public final Integer position;
    public final BoardListResult boardSet;
    public final CollectionAdapter.BoardViewHolder callback;

    public BoardUpdateRunnable(BoardsListFragment.ItemListener fragment, Board board, Integer position, BoardListResult boardSet, CollectionAdapter.BoardViewHolder callback) {
        this.fragment = fragment;
        this.board = board;
        this.position = position;
        this.boardSet = boardSet;
        this.callback = callback;
    }

    @Override
    public final void run() {
        BoardsListFragment.ItemListener instance = this.fragment;
        Board board = this.board;
        Integer position = this.position;
        BoardListResult boardSet = this.boardSet;
        CollectionAdapter.BoardViewHolder it = this.callback;
        CollectionAdapter adapter = instance.fragment.adapter;
        // The list may have changed since the request began, so the board's current data position
        // is compared with the stored one; a board requested at 4 that has since moved to 5 gets
        // no insert, keeping items off the wrong board.
        if (adapter.toDataPosition(adapter.indexOfBoard(board)) == position.intValue()) {
            CollectionAdapter adapter2 = instance.fragment.adapter;
            // Items go in at position + 1, so with position 4 the first related board becomes item
            // 5.
            adapter2.insertItems(position.intValue() + 1, instance.fragment.toAdapterItems(boardSet));
        }
        // The animation is cleared whether or not items were inserted.
        View imageView = it.similarButton;
        imageView.clearAnimation();
    }
}
