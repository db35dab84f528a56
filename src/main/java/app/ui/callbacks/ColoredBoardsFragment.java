/*
 * Lists collection rows and board rows, with a mode that lists only cached colored boards in pages
 * of 40. loadData either loads every collection, which CollectionsConsumer receives and after
 * which BoardsReloadRunnable runs, or, when mColoredFilterEnabled is set, the next colored page
 * through BoardResultCallback. mCollectionBoardIds mirrors the board ids of all loaded
 * collections, and updateBoard reads it. Collection events from ClientHolder move, replace or drop
 * collection rows and then reload the board rows. Changes that cannot be patched in place fall
 * back to retryLoad, which resets all state.
 */
package app.ui.callbacks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.board.preview.CollectionAdapter;
import app.ui.common.ItemActionListener;
import app.boards.ListHolder;
import l.a.a.l.items.BoardCollectionItem;
import l.a.a.l.items.BoardItem;
import l.a.a.l.items.ListItem;
import app.core.ClientHolder;
import app.event.BoardStorageEvent;
import app.ui.dialogs.BoardContext;
import app.ui.dialogs.LoadBoardsCallable;
import app.ui.dialogs.ConfirmDeleteListener;
import sandbox.art.sandbox.activities.CollectionActivity;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.events.BoardCollectionEvent;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import sandbox.art.sandboyksksb.R;

public class ColoredBoardsFragment extends BoardsListFragment
{
	public static final int NONE = 0;

	/**
	 * Loaded collections; an UPDATE event moves the affected collection to the front.
	 */
	public ListHolder<BoardCollection> mCollections = new ListHolder<>();
	public ListHolder<Board> mBoards = new ListHolder<>();
	/**
	 * Union of the board ids over mCollections. rebuildBoardIdSet recomputes it whenever
	 * mCollections changes, and updateBoard reads it.
	 */
	public HashSet<String> mCollectionBoardIds = new HashSet<>();
	/**
	 * Selects the branch taken in loadData; retryLoad and events for unknown collections set it
	 * back to false.
	 */
	public boolean mColoredFilterEnabled = false;

	@Override
	public int getHeaderCount()
	{
		return R.string.boards_list_no_colored_pictures;
	}

	public final void loadColoredBoards()
	{
		// Continues from mBoards.cursor, 40 boards at a time, filtered to colored boards.
		boardsRepository.loadCachedBoards(mBoards.cursor, 40,
				Collections.singletonList(BoardsRepository.BoardFilter.COLORED),
				new BoardResultCallback(this));
	}

	public final void clearAndReload()
	{
		// Collects the data indices of board rows only; collection rows and any other rows stay in
		// place.
		final ArrayList<Integer> indices = new ArrayList<>();
		for (int i = 0; i < adapter.items.size(); i++)
		{
			// view type 0: board items
			if (adapter.items.get(i).getViewType() == 0)
			{
				indices.add(i);
			}
		}
		// Removes from the highest index down so the indices still to remove stay valid, and adds
		// the header count to turn a data index into an adapter position. Example: with a header
		// count of 1 and board rows at data indices 2 and 3, it removes adapter positions 4, then
		// 3.
		Collections.reverse(indices);

		for (Integer index : indices)
		{
			adapter.removeItem(index + adapter.getHeaderCount());
		}

		// Resets board state and restores the loading row before loadData, which does nothing if a
		// load is already pending.
		mBoards.clear();
		adapter.setLoadingEnabled();

		loadData();
	}

	@Override
	public ItemActionListener createClickListener()
	{
		return new ItemActionListener()
		{
			@Override
			public void onItemClicked(final View view, final Integer position)
			{
			}

			@Override
			public void onItemSelected(final View view, final CollectionAdapter.BoardViewHolder holder, final Integer position)
			{
			}

			@Override
			public void onItemLongPressed(final View view, final CollectionAdapter.BoardViewHolder holder, final Integer position)
			{
				// A long press opens a board through onBoardSelected. On a collection, it starts
				// CollectionActivity with the collection as the "COLLECTION" extra.
				final ListItem item = adapter.getDataItem(position);
				if (item instanceof BoardItem)
				{
					onBoardSelected(((BoardItem) item).board);
				}
				else if (item instanceof BoardCollectionItem)
				{
					final BoardCollection collection = ((BoardCollectionItem) item).collection;
					if (getActivity() != null)
					{
						final Activity activity = getActivity();
						final Intent intent = new Intent(activity, CollectionActivity.class);
						intent.putExtra("COLLECTION", collection);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.activity_fade_in_decelerated,
								R.anim.activity_fade_out_decelerated);
					}
				}
			}

			@Override
			public void onItemSwiped(final View view, final CollectionAdapter.BoardViewHolder holder, final Integer position)
			{
				// A swipe opens the board menu for boards. For collections it opens a one-entry
				// dialog whose remove entry is handled by ConfirmDeleteListener with
				// LoadBoardsCallable.
				final ListItem item = adapter.getDataItem(position);
				if (item instanceof BoardItem)
				{
					showBoardMenu(((BoardItem) item).board);
				}
				else if (item instanceof BoardCollectionItem)
				{
					final ListItem collectionItem = adapter.getDataItem(position);
					if (collectionItem instanceof BoardCollectionItem)
					{
						final BoardCollection collection = ((BoardCollectionItem) collectionItem).collection;
						final Activity activity = getActivity();
						final BoardContext menu = new BoardContext(activity, collection, userStore);
						final String removeAction = activity.getString(R.string.boards_list_action_remove);
						final ArrayAdapter<String> adapter = new ArrayAdapter<>(menu.activity, android.R.layout.select_dialog_item);
						final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(menu.activity);
						adapter.add(removeAction);
						final LoadBoardsCallable confirmListener = new LoadBoardsCallable(menu);
						final ConfirmDeleteListener clickListener = new ConfirmDeleteListener(menu, adapter, removeAction, confirmListener);
						builder.setAdapter(adapter, clickListener);
						builder.show();
					}
				}
			}
		};
	}

	public final void rebuildBoardIdSet()
	{
		// Cleared first so that ids from dropped collections do not remain.
		mCollectionBoardIds.clear();

		for (BoardCollection collection : mCollections.items)
		{
			mCollectionBoardIds.addAll(collection.getBoardIds());
		}
	}

	@Override
	@SuppressLint("CheckResult")
	public void loadData()
	{
		// Prevents overlapping loads; retryLoad checks this same flag before it resets anything.
		if (refreshPending)
		{
			return;
		}
		refreshPending = true;

		if (mColoredFilterEnabled)
		{
			loadColoredBoards();
		}
		else
		{
			// Integer.MAX_VALUE requests all collections in one go. The subscription is bound to
			// ON_DESTROY, so it is disposed with the fragment, and CollectionLoadErrorConsumer
			// receives failures.
			final io.reactivex.Observable collections = userStore.loadCollections(null, Integer.MAX_VALUE).doFinally(new BoardsReloadRunnable(this));
			final Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
			final Lifecycle lifecycle = getLifecycle();
			final Lifecycle.Event untilEvent = event;
			((com.uber.autodispose.ObservableSubscribeProxy) collections.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, untilEvent))))
					.subscribe(new CollectionsConsumer(this), CollectionLoadErrorConsumer.instance);
		}
	}

	public final void removeCollectionBoards(final BoardCollection collection)
	{
		final List<ListItem> items = adapter.items;

		// Matching ids are gathered first and removed afterwards, so the items list is not changed
		// while it is being iterated.
		final ArrayList<String> removedIds = new ArrayList<>();
		for (ListItem item : items)
		{
			if (item instanceof BoardItem)
			{
				final Board board = ((BoardItem) item).board;
				if (collection.getBoardIds().contains(board.getId()))
				{
					removedIds.add(board.getId());
				}
			}
		}

		Collections.reverse(removedIds);

		for (String id : removedIds)
		{
			final int position = adapter.indexOfItem(id, 0);
			if (position >= 0)
			{
				adapter.removeItem(position);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBoardEvent(final BoardStorageEvent event)
	{
		if (getActivity() == null)
		{
			return;
		}

		onStorageEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCollectionEvent(final BoardCollectionEvent event)
	{
		if (getActivity() == null)
		{
			return;
		}

		if (event.action == BoardCollectionEvent.Action.UPDATE)
		{
			// A known collection is moved to the front of both mCollections and the row list.
			// indexOfItem returns an adapter position, which toDataPosition converts before items
			// is touched. Redrawing positions 0 to index covers every row that shifted; for
			// example, a row found at position 3 redraws positions 0 to 3.
			final int dataIndex = mCollections.items.indexOf(event.collection);

			if (dataIndex >= 0)
			{
				mCollections.items.remove(dataIndex);
				mCollections.items.add(0, event.collection);
				rebuildBoardIdSet();

				// view type 3: collection items
				final int index = adapter.indexOfItem(event.collectionId, 3);

				adapter.logState("onCollectionEvent[0]");
				adapter.items.remove(adapter.toDataPosition(index));
				adapter.items.add(0, new BoardCollectionItem(event.collection));
				adapter.notifyItemRangeChanged(0, index + 1);

				// Takes the boards of the updated collection out of the board rows.
				removeCollectionBoards(event.collection);
			}
			else
			{
				// A collection that is not yet listed cannot be patched in place, so the whole
				// list is rebuilt.
				mColoredFilterEnabled = false;
				retryLoad();
			}
		}

		// This is a separate if, so the else branch below is still tested for REMOVE after the
		// UPDATE block.
		if (event.action == BoardCollectionEvent.Action.UPDATE_AFTER_REMOVE_BOARD)
		{
			final int dataIndex = mCollections.items.indexOf(event.collection);

			if (dataIndex >= 0)
			{
				// The collection keeps its position and only its row is replaced and redrawn;
				// after that, every board row is reloaded.
				mCollections.items.set(dataIndex, event.collection);
				rebuildBoardIdSet();

				adapter.logState("onCollectionEvent[1]");
				final int index = adapter.indexOfItem(event.collectionId, 3);
				adapter.items.set(adapter.toDataPosition(index), new BoardCollectionItem(event.collection));
				adapter.notifyItemChanged(index);

				removeCollectionBoards(event.collection);
				clearAndReload();
			}
			else
			{
				mColoredFilterEnabled = false;
				retryLoad();
			}
		}
		else if (event.action == BoardCollectionEvent.Action.REMOVE)
		{
			// Matches by id rather than by equals and stops at the first match.
			for (int i = 0; i < mCollections.items.size(); i++)
			{
				if (Objects.equals(mCollections.items.get(i).getId(), event.collectionId))
				{
					mCollections.items.remove(i);
					rebuildBoardIdSet();
					break;
				}
			}

			// Board rows are reloaded only if the collection had a visible row.
			final int index = adapter.indexOfItem(event.collectionId, 3);
			if (index >= 0)
			{
				adapter.removeItem(index);
				clearAndReload();
			}
		}
	}

	@Override
	public void retryLoad()
	{
		// A load is still running: try again shortly
		if (refreshPending)
		{
			// Clears every pending message on the handler so at most one retry is queued, then
			// tries again every 100 ms until the running load ends.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(this::retryLoad, 100);
			return;
		}

		// Full reset: the filter is turned off, collections, boards and rows are cleared, and the
		// loading row is restored before a fresh load.
		mColoredFilterEnabled = false;
		mCollections.clear();
		mBoards.clear();
		adapter.clearBoards();
		adapter.setLoadingEnabled();
		loadData();
	}

	@Override
	public void updateBoard(final Board board)
	{
		// When updateBoardItem returns false, the row of the first collection that contains the
		// board is redrawn instead.
		boolean dependentChanged = updateBoardItem(board);
		if (!dependentChanged)
		{
			if (mCollectionBoardIds.contains(board.getId()))
			{
				for (BoardCollection collection : mCollections.items)
				{
					if (collection.getBoardIds().contains(board.getId()))
					{
						final int index = adapter.indexOfItem(collection.getId(), 3);
						adapter.logState("findAndUpdateDependentCollection");
						adapter.notifyItemChanged(index);
						dependentChanged = true;
						break;
					}
				}
			}
		}

		// Boards with no colored pixel and neither SHARED_CONTENT nor IMAGE_EDITOR stop here, with
		// no reload.
		if (board.getStat().getNonZeroPixelsColored() < 1 && !board.hasProperty(Board.Property.SHARED_CONTENT) && !board.hasProperty(Board.Property.IMAGE_EDITOR))
		{
			return;
		}

		// If nothing shown was refreshed in place, a full reload follows.
		if (!dependentChanged)
		{
			retryLoad();
		}
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered while the fragment exists, so the subscriber methods receive events;
		// onDestroy unregisters it.
		ClientHolder.getInstance().register(this);
	}

	@Override
	public void onDestroy()
	{
		ClientHolder.getInstance().unregister(this);
		super.onDestroy();
	}
}
