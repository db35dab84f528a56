/*
 * Handles a batch of board-list results from HintsBoardsFragment's sources by splitting them into
 * an API result and a local result. Any non-empty list advances the page offset. When both lists
 * are empty it chooses between a retry prompt, an error message or nothing, then resets the source
 * type and disables further loading.
 */
package app.ui.callbacks;

import java.util.ArrayList;
import java.util.Objects;

import app.core.AppController;
import app.image.AppUtils;
import app.boards.BoardListResult;
import app.ui.callbacks2.DialogCallbacks;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandboyksksb.R;

public final class BoardListsConsumer implements io.reactivex.functions.Consumer<ArrayList<BoardListResult>> {
  public final HintsBoardsFragment fragment;

  public BoardListsConsumer(HintsBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(ArrayList<BoardListResult> results) {
    HintsBoardsFragment fragment = this.fragment;
    Objects.requireNonNull(fragment);
    BoardListResult remoteResult = null;
    BoardListResult localResult = null;
    // Every result that is not from the API counts as local; if several results share a kind, the
    // last one wins.
    for (BoardListResult result : results) {
      if (result.sourceType == BoardsRepository.BoardListsSourceType.API) {
        remoteResult = result;
      } else {
        localResult = result;
      }
    }

    if ((remoteResult != null && !remoteResult.getBoardIds().isEmpty())
        || (localResult != null && !localResult.getBoardIds().isEmpty())) {
      fragment.pageOffset++;
    }

    timber.log.Timber.d("Current list page %s", fragment.pageOffset);

    if ((remoteResult == null || remoteResult.getBoardIds().isEmpty())
        && (localResult == null || localResult.getBoardIds().isEmpty())) {
      // When nothing is shown yet, the activity's onPositive callback fires only the first time,
      // guarded by isLoading, while the retry view is shown every time.
      if (fragment.adapter.getDataCount() == 0) {
        if (!fragment.isLoading) {
          androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
          if (activity instanceof DialogCallbacks) {
            ((DialogCallbacks) activity).onPositive();
          }
          fragment.isLoading = true;
        }
        fragment.showRetry();
      } else if (AppUtils.isNetworkConnected(AppController.getContext())) {
        if (remoteResult == null || remoteResult.action != BoardsRepository.BoardListsAction.STOP_LOADING) {
          fragment.showError(fragment.getString(R.string.default_error_text));
        }
      }
      fragment.sourceType = BoardsRepository.BoardListsSourceType.UNKNOWN;
      fragment.adapter.setLoadingDisabled();
    }
  }
}
