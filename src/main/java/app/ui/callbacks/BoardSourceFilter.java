/*
 * Shared stateless predicate that passes only board list results whose source type is API and
 * drops results of every other source type.
 */
package app.ui.callbacks;

import app.boards.BoardListResult;
import io.reactivex.functions.Predicate;
import sandbox.art.sandbox.repositories.BoardsRepository;

public final class BoardSourceFilter implements Predicate {
    public static final BoardSourceFilter INSTANCE = new BoardSourceFilter();

    @Override
    public final boolean test(Object object) {
        BoardListResult result = (BoardListResult) object;
        return result.sourceType == BoardsRepository.BoardListsSourceType.API;
    }
}
