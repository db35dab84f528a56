/*
 * Decides whether each board-list result reaching HintsBoardsFragment is handed to onResultLoaded,
 * using previousResult to drop a later result that repeats the first one shown.
 */
package app.ui.callbacks;

import java.util.Objects;

import app.boards.BoardListResult;
import sandbox.art.sandbox.repositories.BoardsRepository;

public final class BoardListConsumer implements io.reactivex.functions.Consumer {
    public final HintsBoardsFragment host;

    public BoardListConsumer(HintsBoardsFragment instance) {
        this.host = instance;
    }

    @Override
    public final void accept(Object result) {
        HintsBoardsFragment instance = this.host;
        BoardListResult s = (BoardListResult) result;
        boolean isValid;
        Objects.requireNonNull(instance);
        // Only results whose action is UNKNOWN go through the previousResult comparison; any other
        // action is passed straight to onResultLoaded with false.
        if (s.action == BoardsRepository.BoardListsAction.UNKNOWN) {
            if (instance.previousResult == null) {
                timber.log.Timber.d("[getListFromApi] data only from api");
                instance.onResultLoaded(s, false);
                // A cached page that arrives later is then not listed a second time.
                instance.previousResult = s;
                return;
            }
            // A later result that is not feed v1 is ignored.
            if (!s.isFeedV1()) {
                return;
            }
            BoardListResult previousResult = instance.previousResult;
            Objects.requireNonNull(previousResult);
            // A later result is skipped when both its board ids and its metaModel equal the stored
            // one's, and shown with true if either differs. previousResult is not updated on this
            // path, so every later result is compared against the first one.
            if (Objects.equals(s.getBoardIds(), previousResult.getBoardIds()) && Objects.equals(s.metaModel, previousResult.metaModel)) {
                isValid = true;
            } else {
                isValid = false;
            }
            if (isValid) {
                return;
            }
            timber.log.Timber.d("[getListFromApi] data from from cache and api, cache is invalid!");
            instance.onResultLoaded(s, true);
            return;
        }
        timber.log.Timber.d("[getListFromApi] Feed version mismatch");
        instance.onResultLoaded(s, false);
    }
}
