/*
 * BoardsListFragment that shows search results for the query held by MainScreenActivity. loadData
 * skips empty or already-loaded queries and resets state when the query changes. Otherwise it
 * starts an API page request, guarded by refreshPending, whose results and errors reach
 * BoardsSearchConsumer and RetryErrorHandler on the main thread. Board storage events arrive
 * through the ClientHolder registration made in onCreate and undone in onDestroy, which also
 * disposes both subscriptions.
 */
package app.ui.callbacks;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import app.boards.SearchPageMapper;
import app.boards.BoardsQueryFunction;
import app.boards.SingleIoTransformer;
import app.core.ClientHolder;
import app.event.BoardStorageEvent;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.user_events.entety.ChanelType;

public class SearchBoardsFragment extends BoardsListFragment {
    /**
     * Page value stored whenever a new query starts over.
     */
    public static final int NO_PAGE = 0;

    /**
     * Query behind the current results, compared on each loadData call to detect a change.
     */
    public String lastQuery;
    public int page;
    public io.reactivex.disposables.Disposable refreshDisposable;
    public io.reactivex.disposables.Disposable loadDisposable;

    @Override
    public void loadData() {
        // The host activity must be a MainScreenActivity, or this cast fails.
        String query = ((MainScreenActivity) getActivity()).getSearchQuery();
        if (TextUtils.isEmpty(query)) return;

        // The same query with boards already shown and no pending target needs no reload.
        if (TextUtils.equals(query, lastQuery) && adapter.getBoardsCount() > 0 && pendingTargetId == null) {
            return;
        }
        // A new query clears the list and resets paging and target. It also cancels the refresh
        // and any load still running, so old results cannot land in the new list.
        if (!TextUtils.equals(query, lastQuery)) {
            adapter.clear();
            lastQuery = query;
            page = NO_PAGE;
            pendingTargetId = null;
            cancelRefresh();
            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }
        }

        // While refreshPending is set, no second request is started.
        if (!refreshPending) {
            refreshPending = true;
            adapter.setFooter(null);
            adapter.showLoadingFooter();

            ArrayList pageItems = new ArrayList<>();
            // Fetches the API source, then passes the query, pendingTargetId, an empty list and 40
            // to BoardsQueryFunction. The result is mapped through SearchPageMapper and delivered
            // on the main thread.
            loadDisposable = boardsRepository.apiSource
                .get()
                .flatMap(new BoardsQueryFunction(
                    query,
                    pendingTargetId,
                    pageItems,
                    40))
                .map(SearchPageMapper.INSTANCE)
                .compose(SingleIoTransformer.INSTANCE)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new ClearLoadingFlagAction(this))
                .subscribe(
                    new BoardsSearchConsumer(this),
                    new RetryErrorHandler(this)
                );
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onBoardEvent(BoardStorageEvent event) {
        // Events arriving while no activity is attached are ignored.
        if (getActivity() == null) {
            return;
        }

        onStorageEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onBoardEvent receive events until onDestroy unregisters.
        ClientHolder.getInstance().register(this);
        channelType = ChanelType.SEARCH;
    }

    @Override
    public void onDestroy() {
        ClientHolder.getInstance().unregister(this);
        cancelRefresh();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void updateBoard(Board board) {
        updateBoardItem(board);
    }

    @Override
    public void removeBoard(BoardStorageEvent event) {
        // Removal events are not handled in search results.
    }

    /**
     * Disposes refreshDisposable only when it exists and is still active. A null or
     * already-disposed value makes this do nothing.
     */
    public final void cancelRefresh() {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
    }
}
