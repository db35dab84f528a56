/*
 * Converts a cached board list into a BoardListResult marked as offline cache data. It keeps the
 * cursor, src and meta, and prefers locally stored boards over the lightweight models.
 */
package app.boards;

import java.io.IOException;
import java.util.ArrayList;

import app.image.AppUtils;

import sandbox.art.sandbox.api.models.BoardLiteModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.CachedBoardList;
import io.reactivex.functions.Function;

public final class CachedBoardListMapper implements Function<CachedBoardList, BoardListResult> {
    public final BoardsRepository repository;

    public CachedBoardListMapper(BoardsRepository repository) {
        this.repository = repository;
    }

    @Override
    public BoardListResult apply(CachedBoardList cachedBoardList) throws IOException {
        final ArrayList<Board> res = new ArrayList<>();
        for (BoardLiteModel boardModel : cachedBoardList.items) {
            // Server ids from the cache are mapped to local board ids before lookup. If no stored
            // board exists, one is built from the lite model, so every item yields exactly one
            // board in the original order.
            final String boardId = repository.boardIdFor(boardModel.getId());
            Board board = repository.findBoard(boardId);
            if (board == null) {
                board = AppUtils.boardFromModel(boardModel);
            }
            res.add(board);
        }
        return new BoardListResult(res, cachedBoardList.nextCursor,
                BoardsRepository.BoardListsSourceType.CACHE_OFFLINE,
                cachedBoardList.src,
                cachedBoardList.meta);
    }
}
