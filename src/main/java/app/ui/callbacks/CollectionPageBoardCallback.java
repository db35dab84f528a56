/*
 * Per-board load callback for a CollectionBoardsFragment. Each result, success or failure, bumps a
 * shared counter, and successful boards go into mBoardsById. Once the counter reaches the number
 * of page ids, the list build is posted to the UI thread.
 */
package app.ui.callbacks;

import app.boards.ResultCallback;

import sandbox.art.sandbox.repositories.entities.Board;

public final class CollectionPageBoardCallback implements ResultCallback {
    public final CollectionBoardsFragment presenter;
    public final String boardId;

    public CollectionPageBoardCallback(CollectionBoardsFragment presenter, String boardId) {
        this.presenter = presenter;
        this.boardId = boardId;
    }

    @Override
    public final void onResult(Object obj, Throwable th) {
        CollectionBoardsFragment lifecycleable = this.presenter;
        String str = this.boardId;
        Board board = (Board) obj;
        // Results that arrive while no activity is attached are dropped without being counted.
        if (lifecycleable.getActivity() != null) {
            // Locking mBoardsById keeps the increment, the map write and the completion check
            // atomic across concurrent callbacks.
            synchronized (lifecycleable.mBoardsById) {
                lifecycleable.mLoadCounter++;
                if (th == null) {
                    lifecycleable.mBoardsById.put(str, board);
                }

                // Example: with 3 page ids, the third counted result posts BoardListBuildTask,
                // even if one of the three loads failed.
                if (lifecycleable.mLoadCounter == lifecycleable.mPageIds.size() && lifecycleable.getActivity() != null) {
                    lifecycleable.getActivity().runOnUiThread(new BoardListBuildTask(lifecycleable));
                }
            }
        }
    }
}
