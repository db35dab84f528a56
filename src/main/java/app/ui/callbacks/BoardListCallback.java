/*
 * Handles the result of a request for boards related to one board in a list. On success it records
 * the returned board ids as related to that board in the fragment's RelatedIds map, keyed by board
 * id, which this callback only adds to. It then posts a BoardUpdateRunnable to the UI thread to
 * insert the boards under that board. On an empty result or an error it posts
 * FailureAnimationRunnable or ClearAnimationRunnable for the board's view holder instead.
 */
package app.ui.callbacks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.board.preview.CollectionAdapter;
import app.boards.BoardListResult;
import app.boards.ResultCallback;

import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardListCallback implements app.boards.ResultCallback {
    public final BoardsListFragment.ItemListener fragment;
    public final List lists;
    public final List cachedLists;
    public final Board board;
    public final Integer position;
    public final CollectionAdapter.BoardViewHolder callback;

    public BoardListCallback(BoardsListFragment.ItemListener fragment, List lists, List cachedLists, Board board, Integer position, CollectionAdapter.BoardViewHolder callback) {
        this.fragment = fragment;
        this.lists = lists;
        this.cachedLists = cachedLists;
        this.board = board;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object obj, Throwable th) {
        BoardsListFragment.ItemListener instance = this.fragment;
        List remoteSet = this.lists;
        List cachedSet = this.cachedLists;
        Board board = this.board;
        Integer position = this.position;
        CollectionAdapter.BoardViewHolder callback = this.callback;
        BoardListResult result = (BoardListResult) obj;
        // With no activity the fragment is no longer attached, so nothing can be posted to the UI
        // thread and the result is dropped.
        if (instance.fragment.getActivity() == null) {
            return;
        }
        // This is success with at least one board; when th is not null the check short-circuits,
        // so result.items is not read on the error path.
        if (th == null && result.items.size() > 0) {
            ArrayList idSet = new ArrayList();
            // When remoteSet is empty the cachedSet ids are carried in too, e.g. cached [a, b]
            // plus returned boards c and d give [a, b, c, d]; otherwise only the returned ids are
            // used.
            if (remoteSet.isEmpty()) {
                idSet.addAll(cachedSet);
            }
            Iterator it = result.items.iterator();
            while (it.hasNext()) {
                idSet.add(((Board) it.next()).getId());
            }
            BoardsListFragment.RelatedIds relatedIds = instance.fragment.relatedIds;
            String boardId = board.getId();
            Objects.requireNonNull(relatedIds);
            // A board without an id records nothing, but its boards are still inserted below.
            if (boardId != null) {
                HashSet relatedBoards = relatedIds.idsByBoard.get(boardId);
                // The first result for a board creates its set; later results merge into the
                // existing set, where duplicate ids collapse.
                if (relatedBoards == null) {
                    HashSet relatedBoards2 = new HashSet();
                    relatedBoards2.addAll(idSet);
                    relatedIds.idsByBoard.put(boardId, relatedBoards2);
                } else {
                    relatedBoards.addAll(idSet);
                }
            }
            // The insert is posted to the UI thread because it changes the adapter.
            instance.fragment.getActivity().runOnUiThread(new BoardUpdateRunnable(instance, board, position, result, callback));
        } else if (th == null) {
            Activity activity = instance.fragment.getActivity();
            Objects.requireNonNull(callback);
            activity.runOnUiThread(new FailureAnimationRunnable(callback));
        } else if (!"canceled".equals(th.getMessage())) {
            Activity activity2 = instance.fragment.getActivity();
            Objects.requireNonNull(callback);
            activity2.runOnUiThread(new FailureAnimationRunnable(callback));
        } else {
            Activity activity3 = instance.fragment.getActivity();
            Objects.requireNonNull(callback);
            activity3.runOnUiThread(new ClearAnimationRunnable(callback));
        }
    }
}
