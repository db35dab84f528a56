/*
 * Wraps a board collection as a list entry of view type 3, taking its id from the collection.
 */
package l.a.a.l.items;

import sandbox.art.sandbox.repositories.entities.BoardCollection;

public class BoardCollectionItem implements ListItem {
    //region Fields

    public BoardCollection collection;

    //endregion

    public BoardCollectionItem(BoardCollection collection) {
        this.collection = collection;
    }

    //region ListItem methods

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public String getId() {
        return collection.getId();
    }

    //endregion
}
