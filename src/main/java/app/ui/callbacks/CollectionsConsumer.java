/*
 * Rx Consumer that stores a loaded ListHolder of board collections in a ColoredBoardsFragment. It
 * then shows one BoardCollectionItem per collection in the fragment's adapter.
 */
package app.ui.callbacks;

import java.util.ArrayList;
import java.util.Iterator;

import app.boards.ListHolder;
import l.a.a.l.items.BoardCollectionItem;
import l.a.a.l.items.ListItem;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

public final class CollectionsConsumer implements io.reactivex.functions.Consumer {
    public final ColoredBoardsFragment presenter;

    public CollectionsConsumer(ColoredBoardsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        ColoredBoardsFragment fragment = this.presenter;
        fragment.mCollections = (ListHolder) obj;
        // Receiving collections switches the colored filter on.
        fragment.mColoredFilterEnabled = true;
        ArrayList<ListItem> listItems = new ArrayList<>();
        // Each element is cast to BoardCollection, and the holder's order is kept.
        Iterator it = fragment.mCollections.items.iterator();
        while (it.hasNext()) {
            listItems.add(new BoardCollectionItem((BoardCollection) it.next()));
        }
        // rebuildBoardIdSet runs after mCollections is assigned and before the adapter is filled.
        fragment.rebuildBoardIdSet();
        fragment.adapter.setItems(listItems);
    }
}
