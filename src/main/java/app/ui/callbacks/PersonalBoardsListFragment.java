/*
 * Boards list for the user's own boards, loaded page by page from a BoardUploader. It stays
 * current through EventBus events received while registered with ClientHolder, between onCreate
 * and onDestroy. Changed or new boards go to the top of the list. A long press asks
 * gameFragmentOpener to refresh a board, and a swipe opens a dialog offering share or delete. Only
 * one page load runs at a time, guarded by refreshPending.
 */
package app.ui.callbacks;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.board.preview.CollectionAdapter;
import app.ui.common.ItemActionListener;
import app.boards.BoardUploader;
import app.boards.LoadBoardsTask;
import app.boards.SingleBackgroundTransformer;
import l.a.a.l.items.BoardItem;
import l.a.a.l.items.ListItem;
import app.core.AppController;
import app.core.ClientHolder;
import app.event.BoardChangeEvent;
import app.image.AppUtils;
import app.ui.dialogs.ItemListDialog;
import app.board.actions.DeleteBoardAction;
import app.board.actions.ShareImageAction;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.events.ContentImporterEvent;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public class PersonalBoardsListFragment extends BoardsListFragment {
    public static final int DEFAULT_OFFSET = 0;

    public Handler handler2 = new Handler();

    @Override
    public int getHeaderCount() {
        return R.string.boards_list_empty_drawing_result;
    }

    /**
     * Plain select and click events do nothing; long press and swipe act only when the item at
     * that position is a BoardItem.
     */
    @Override
    public ItemActionListener createClickListener() {
        return new ItemActionListener() {

            @Override
            public void onItemSelected(View view, CollectionAdapter.BoardViewHolder viewHolder, Integer currentPosition) {
            }

            @Override
            public void onItemClicked(View view, Integer currentPosition) {
            }

            @Override
            public void onItemLongPressed(View view, CollectionAdapter.BoardViewHolder viewHolder, Integer longClickedIndex) {
                ListItem clickedItem = adapter.getDataItem(longClickedIndex);
                if (clickedItem instanceof BoardItem) {
                    // With no gameFragmentOpener set, the long press is dropped silently.
                    if (gameFragmentOpener != null) {
                        gameFragmentOpener.refreshBoard(((BoardItem) clickedItem).board.getId(), PersonalBoardsListFragment.this);
                    }
                }
            }

            @Override
            public void onItemSwiped(View view, CollectionAdapter.BoardViewHolder viewHolder, Integer removedPosition) {
                PersonalBoardsListFragment fragment = PersonalBoardsListFragment.this;
                int intValue = removedPosition;
                int i = DEFAULT_OFFSET;
                ListItem clickedItem = fragment.adapter.getDataItem(intValue);
                if (clickedItem instanceof BoardItem) {
                    Board board = ((BoardItem) clickedItem).board;
                    // Share is offered first, and only when the board can be shared; delete is
                    // always added, so the choices are share and delete, or delete alone.
                    ItemListDialog itemListDialog = new ItemListDialog(fragment.getActivity());
                    if (board.canBeShared()) {
                        itemListDialog.items.add(new ShareImageAction(fragment.getActivity(), board, fragment.settingsStore));
                    }
                    itemListDialog.items.add(new DeleteBoardAction(fragment.getActivity(), board, fragment.settingsStore, AppUtils.getSettingsStore(AppController.getContext())));
                    itemListDialog.showChoices();
                }
            }
        };
    }

    /**
     * The load runs through SingleBackgroundTransformer, hands each page to
     * PersonalBoardsPageConsumer and errors to ErrorShowingConsumer, and is disposed when the
     * fragment reaches ON_DESTROY.
     */
    @Override
    public void loadData() {
        // A call made while a load is running is dropped, not queued.
        if (refreshPending) {
            return;
        }

        // Set before subscribing. doOnTerminate runs ResetLoadingFlagAction on completion or
        // error, but disposal at ON_DESTROY skips it.
        refreshPending = true;

        BoardUploader boardsStore = this.settingsStore;
        // Loads start from pendingTargetId, 40 boards per load. PersonalBoardsPageConsumer moves
        // pendingTargetId to each result's startId.
        String startId = pendingTargetId;
        Objects.requireNonNull(boardsStore);
        LoadBoardsTask task = new LoadBoardsTask(boardsStore, startId, 40);
        // fromCallable defers the task until the subscribe call below.
        io.reactivex.Observable observable = io.reactivex.Observable.fromCallable(task).compose(SingleBackgroundTransformer.INSTANCE);
        ResetLoadingFlagAction terminateAction = new ResetLoadingFlagAction(this);
        io.reactivex.Observable terminatingObservable = observable.doOnTerminate(terminateAction);
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = getLifecycle();
        Lifecycle.Event untilEvent = event;
        ((com.uber.autodispose.ObservableSubscribeProxy) terminatingObservable.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, untilEvent))))
                .subscribe(new PersonalBoardsPageConsumer(this), new ErrorShowingConsumer(this));
    }

    /**
     * While an activity is attached, any board change goes to the inherited onStorageEvent on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalBoardEvent(BoardChangeEvent event) {
        if (getActivity() == null) {
            // Ignore if not valid fragment.
            return;
        }
        onStorageEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentImporterEvent(ContentImporterEvent event) {
        if (getActivity() == null) {
            // Ignore if not valid fragment.
            return;
        }
        // Only PERSONAL_BOARDS_SAVED triggers retryLoad; other import actions are ignored.
        if (event.action == ContentImporterEvent.Action.PERSONAL_BOARDS_SAVED) {
            retryLoad();
        }
    }

    /**
     * updateBoardItem refreshes an existing item in place. An unknown board becomes a new first
     * item and the list scrolls to it, and an empty adapter first gets notifyDataChanged.
     */
    @Override
    public void updateBoard(Board board) {
        if (updateBoardItem(board)) {
            return;
        }

        if (adapter.getDataCount() == 0) {
            notifyDataChanged();
        }
        // Insert at the top while the adapter's pending update is held back.
        CollectionAdapter boardsAdapter = this.adapter;
        List list = Collections.singletonList(new BoardItem(board));
        // With no item animator there is no insert animation. updateRunnable is removed before
        // addItems and posted again after, so it runs once with the new item already in place.
        boardsAdapter.recyclerView.setItemAnimator(null);
        boardsAdapter.handler.removeCallbacks(boardsAdapter.updateRunnable);
        boardsAdapter.addItems(0, list);
        boardsAdapter.handler.post(boardsAdapter.updateRunnable);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the @Subscribe handlers stop together with the
        // fragment.
        ClientHolder.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        ClientHolder.getInstance().unregister(this);
        handler2.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removing the pending updateRunnable keeps it from running once the view is gone; the
        // null check covers an adapter that was never created.
        if (adapter != null) {
            adapter.handler.removeCallbacks(adapter.updateRunnable);
        }
        super.onDestroyView();
    }
}
