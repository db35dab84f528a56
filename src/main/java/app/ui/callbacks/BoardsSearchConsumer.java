/*
 * Handles one page of board search results for a SearchBoardsFragment. It shows an empty-result
 * message or appends the page items, then stores the page cursor in pendingTargetId for the next
 * request. Each loaded board is passed to updateBoardItem on the main thread, the collected list
 * goes to ListNoOpConsumer, and errors are logged.
 */
package app.ui.callbacks;

import androidx.lifecycle.Lifecycle;

import java.util.List;
import java.util.Objects;

import app.boards.BoardListResult;
import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public final class BoardsSearchConsumer implements Consumer {

    public final SearchBoardsFragment fragment;

    public BoardsSearchConsumer(SearchBoardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        SearchBoardsFragment searchBoardsFragment = this.fragment;
        BoardListResult result = (BoardListResult) object;
        Objects.requireNonNull(searchBoardsFragment);

        // An empty page sets the top message instead of appending items, but the cursor update and
        // board loading below still run.
        if (result.items.size() == 0) {
            searchBoardsFragment.adapter.setTopMessage(searchBoardsFragment.getString(R.string.boards_list_empty_search_result));
        } else {
            searchBoardsFragment.adapter.appendItems(searchBoardsFragment.toAdapterItems(result));
        }
        searchBoardsFragment.pendingTargetId = result.cursor;

        // Load the found boards (up to 10 at once) and refresh their items until the fragment is destroyed.
        List ids = result.getBoardIds();
        // ListPassThroughMapper returns the list itself, so flatMapIterable emits each id
        // separately to SearchBoardLoader.
        io.reactivex.Single single = io.reactivex.Observable.just(ids)
                .flatMapIterable(ListPassThroughMapper.INSTANCE)
                .flatMap(new SearchBoardLoader(searchBoardsFragment), 10)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext((Consumer<Board>) board -> searchBoardsFragment.updateBoardItem(board))
                .toList();
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        ((com.uber.autodispose.SingleSubscribeProxy) single.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(searchBoardsFragment.getLifecycle(), event))))
                .subscribe(ListNoOpConsumer.INSTANCE, (Consumer<Throwable>) timber.log.Timber::e);
    }
}
