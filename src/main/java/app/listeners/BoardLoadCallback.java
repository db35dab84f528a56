/*
 * Handles the result of loading a board picked for a collection. On success it renders only the
 * gray preview, saves previews through the activity's repository, and passes the next step to
 * CollectionBoardCallback with the same collection; an error or a null board shows the default
 * error text instead.
 */
package app.listeners;

import java.util.Collections;

import app.boards.ResultCallback;
import app.image.AppUtils;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import sandbox.art.sandbox.utils.BoardPreviewGenerator$Type;
import sandbox.art.sandboyksksb.R;

/**
 * Notified when board load completes.
 */
public final class BoardLoadCallback implements ResultCallback {
  public final CollectionChoiceActivity activity;
  public final BoardCollection collection;

  public BoardLoadCallback(CollectionChoiceActivity activity, BoardCollection collection) {
    this.activity = activity;
    this.collection = collection;
  }

  @Override
  public final void onResult(Object result, Throwable t) {
    Board board = (Board) result;
    if (t == null && board != null) {
      AppUtils.generatePreviews(board, Collections.singletonList(BoardPreviewGenerator$Type.GRAY));
      // Saving has to follow generation, since the previews built on the line above are what get
      // stored.
      activity.boardsRepository.savePreviews(board, new CollectionBoardCallback(activity, this.collection));
    } else {
      activity.showMessage(activity.getResources().getString(R.string.default_error_text));
    }
  }
}
