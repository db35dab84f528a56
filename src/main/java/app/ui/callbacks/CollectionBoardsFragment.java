/*
 * Shows the boards of one collection in pages of up to 40. The collection comes from the
 * "COLLECTION" argument. loadData picks the next slice of ids, starting from the last id, and
 * requests each board through CollectionPageBoardCallback; onBoardsLoaded then decides whether
 * further pages remain. While the fragment exists it is registered with ClientHolder, so its
 * subscriber methods receive board and collection events on the main thread and keep the rows in
 * step with the collection.
 */
package app.ui.callbacks;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import l.a.a.l.items.ListItem;
import app.core.ClientHolder;
import app.event.BoardStorageEvent;
import app.ui.dialogs.ItemListDialog;
import app.board.actions.RemoveFromCollectionAction;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.events.BoardCollectionEvent;
import sandbox.art.sandbox.events.StorageEvent;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import sandbox.art.sandboyksksb.R;

public class CollectionBoardsFragment extends BoardsListFragment
{
	@Nullable
	public BoardCollection mCollection;

	/**
	 * Ids requested for the current page; onBoardsLoaded adds its size to the shown count to tell
	 * whether the collection is exhausted.
	 */
	public List<String> mPageIds = new ArrayList<>();
	public final HashMap<String, Board> mBoardsById = new HashMap<>();
	public int mLoadCounter;

	@Override
	public int getHeaderCount()
	{
		return R.string.collection_caption_no_pictures;
	}

	@Override
	public void loadData()
	{
		if (refreshPending)
		{
			return;
		}
		refreshPending = true;

		// Reverses a copy, leaving the collection's own list untouched, so the last id of the
		// collection is paged first.
		final ArrayList<String> ids = new ArrayList<>(mCollection.getBoardIds());
		Collections.reverse(ids);

		List<String> pageIds = new ArrayList<>();
		// The adapter's data count is the offset into ids. Example: with 95 ids and 80 shown,
		// nextPageIndex is min(120, 95) = 95, so the page holds ids 80 to 94, which is 15 boards.
		final int loadedPageCount = adapter.getDataCount();
		final int nextPageIndex = Math.min(loadedPageCount + 40, ids.size());
		if ((nextPageIndex - loadedPageCount) > 0)
		{
			pageIds = ids.subList(loadedPageCount, nextPageIndex);
		}
		mPageIds = pageIds;

		// An empty page means nothing is left. The empty state shows only if no board was ever
		// loaded, and the loading row is turned off either way.
		if (mPageIds.size() == 0)
		{
			if (adapter.getDataCount() == 0)
			{
				showEmptyState();
			}
			adapter.setLoadingDisabled();
		}

		mLoadCounter = 0;

		for (String id : mPageIds)
		{
			boardsRepository.loadBoard(id, new CollectionPageBoardCallback(this, id));
		}
	}

	/**
	 * Runs on the main thread once every board of the page has answered. The loading row goes
	 * once the page reaches the end of the collection.
	 */
	public void onBoardsLoaded()
	{
		// Example: 80 shown plus a page of 15 reaches 95 ids, so the loading row goes; with 200
		// ids it stays for the next page.
		if (adapter.getDataCount() + mPageIds.size() >= mCollection.getBoardIds().size())
		{
			adapter.setLoadingDisabled();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBoardEvent(final BoardStorageEvent event)
	{
		if (getActivity() == null)
		{
			return;
		}

		// Only boards already held in the map are replaced, so updates for unrelated boards do not
		// grow it.
		if (event.action == StorageEvent.Action.UPDATE && mBoardsById.containsKey(event.boardId))
		{
			mBoardsById.put(event.boardId, event.board);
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

		if ((event.action == BoardCollectionEvent.Action.UPDATE || event.action == BoardCollectionEvent.Action.UPDATE_AFTER_REMOVE_BOARD) &&
				Objects.equals(mCollection, event.collection))
		{
			// An emptied collection clears all rows at once instead of diffing them.
			if (event.collection.getBoardIds().size() == 0)
			{
				adapter.clearBoards();
				showEmptyState();
				adapter.setLoadingDisabled();
				mCollection = event.collection;
				return;
			}

			// Gathers the ids of all board rows and then drops those still in the collection; the
			// ids that remain belong to boards removed from it.
			final List<ListItem> items = adapter.items;
			final ArrayList<String> removedIds = new ArrayList<>();
			for (ListItem item : items)
			{
				// view type 0: board items
				if (item.getViewType() == 0)
				{
					removedIds.add(item.getId());
				}
			}
			removedIds.removeAll(event.collection.getBoardIds());

			for (String id : removedIds)
			{
				final int position = adapter.indexOfItem(id, 0);
				if (position >= 0)
				{
					adapter.removeItem(position);
				}
			}

			mCollection = event.collection;
		}
	}

	@Override
	public void addMenuItems(final ItemListDialog dialog, final Board board)
	{
		// Boards without IMAGE_EDITOR get the remove action placed just before the invite entry,
		// matched by its display text, and image-editor boards get it appended at the end.
		if (!board.hasProperty(Board.Property.IMAGE_EDITOR))
		{
			final String shareAction = getActivity().getString(R.string.invite_to_color);
			final RemoveFromCollectionAction action = new RemoveFromCollectionAction(getActivity(), board, mCollection, userStore);

			// Insert the action before the invite entry
			for (int i = 0; i < dialog.items.size(); i++)
			{
				if (Objects.equals(dialog.items.get(i).getName(), shareAction))
				{
					dialog.items.add(i, action);
					break;
				}
			}
		}
		else
		{
			final RemoveFromCollectionAction action = new RemoveFromCollectionAction(getActivity(), board, mCollection, userStore);
			dialog.items.add(action);
		}
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the subscriber methods only receive
		// events while the fragment exists.
		ClientHolder.getInstance().register(this);

		if (getArguments() != null)
		{
			mCollection = (BoardCollection) getArguments().getSerializable("COLLECTION");
		}
	}

	@Override
	public void onDestroy()
	{
		ClientHolder.getInstance().unregister(this);
		super.onDestroy();
	}
}
