/*
 * Wraps a board, optionally with its source model, as a list entry of view type 0 whose id is the
 * board's id.
 */
package l.a.a.l.items;

import sandbox.art.sandbox.api.models.SourceModel;
import sandbox.art.sandbox.repositories.entities.Board;

public class BoardItem implements ListItem {
    //region Fields

    public Board board;
    public SourceModel sourceModel;

    //endregion

    public BoardItem(Board board) {
        // With this constructor, sourceModel stays null.
        this.board = board;
    }

    public BoardItem(Board board, SourceModel sourceModel) {
        this.board = board;
        this.sourceModel = sourceModel;
    }

    //region ListItem methods

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public String getId() {
        return board.getId();
    }

    //endregion
}
