/*
 * Holds a page of boards plus facts about where it came from: a source type, an action, and the
 * server's source and meta models. Fallback callbacks overwrite sourceType after loading. The
 * helpers below read the items and source model without assuming either is set.
 */
package app.boards;

import java.util.ArrayList;
import java.util.List;

import sandbox.art.sandbox.api.models.MetaModel;
import sandbox.art.sandbox.api.models.SourceModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;

public class BoardListResult extends ListHolder<Board> {
    /**
     * Both enums start as UNKNOWN, and none of the constructors here sets action.
     */
    public BoardsRepository.BoardListsSourceType sourceType = BoardsRepository.BoardListsSourceType.UNKNOWN;
    public BoardsRepository.BoardListsAction action = BoardsRepository.BoardListsAction.UNKNOWN;
    public SourceModel sourceModel;
    public MetaModel metaModel;

    public BoardListResult() {
        super();
    }

    public BoardListResult(List<Board> items, String cursor) {
        super(items, cursor);
    }

    public BoardListResult(List<Board> items, String cursor, SourceModel sourceModel) {
        super(items, cursor);
        this.sourceModel = sourceModel;
    }

    public BoardListResult(List<Board> items, String cursor, BoardsRepository.BoardListsSourceType sourceType, SourceModel sourceModel, MetaModel metaModel) {
        super(items, cursor);
        this.sourceType = sourceType;
        this.sourceModel = sourceModel;
        this.metaModel = metaModel;
    }

    /**
     * Returns a new list in item order. A null item list gives an empty list rather than null.
     */
    public List<String> getBoardIds() {
        ArrayList<String> ids = new ArrayList<>();
        if (items != null) {
            for (Board board : items) {
                ids.add(board.getId());
            }
        }

        return ids;
    }

    public boolean hasBoards() {
        return items != null && !items.isEmpty();
    }

    public boolean isFeedV1() {
        // Matches both fields ignoring case, and any null gives false. For example, value "feed"
        // with version "V1" counts as FEED v1.
        return sourceModel != null
                && sourceModel.value != null
                && sourceModel.version != null
                && sourceModel.value
                .equalsIgnoreCase("FEED") && sourceModel.version.equalsIgnoreCase("v1");
    }

    public boolean isFeedV2() {
        // Runs the same check with version v2, so a model matches at most one of the two methods.
        return sourceModel != null
                && sourceModel.value != null
                && sourceModel.version != null
                && sourceModel.value
                .equalsIgnoreCase("FEED") && sourceModel.version.equalsIgnoreCase("v2");
    }
}
