/*
 * Runnable that rebuilds the collection page list from the boards loaded into a
 * CollectionBoardsFragment, keeping the order of mPageIds rather than load order.
 */
package app.ui.callbacks;

import java.util.ArrayList;

import l.a.a.l.items.BoardItem;
import l.a.a.l.items.ListItem;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardListBuildTask implements Runnable {
    public final CollectionBoardsFragment presenter;

    public BoardListBuildTask(CollectionBoardsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {

        CollectionBoardsFragment lifecycleable = this.presenter;
        lifecycleable.onBoardsLoaded();
        ArrayList<ListItem> listItems = new ArrayList<>();
        // Iterating mPageIds makes list order follow page order. Ids whose board failed to load
        // have no map entry and are skipped.
        for (String id : lifecycleable.mPageIds) {
            Board board = lifecycleable.mBoardsById.get(id);
            if (board != null) {
                listItems.add(new BoardItem(board));
            }
        }
        lifecycleable.adapter.setItems(listItems);
        lifecycleable.refreshPending = false;
    }
}
