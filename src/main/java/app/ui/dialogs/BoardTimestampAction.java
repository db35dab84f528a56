package app.ui.dialogs;

import io.reactivex.functions.Action;

import java.util.Collections;
import java.util.List;

import app.core.AppController;
import app.image.AppUtils;

public final class BoardTimestampAction implements Action {

  public final BoardContext source;

  /** Constructs the instance. */
  public BoardTimestampAction(BoardContext source) {
    this.source = source;
  }

  @Override
  public final void run() {
    List<String> boardIds = source.boards.getBoardIds();
    // Reverses the returned list in place.
    Collections.reverse(boardIds);
    long now = System.currentTimeMillis();

    // Reversed so the first board ends up with the oldest timestamp, one second apart.
    for (String boardId : boardIds) {
      AppUtils.getBoardsRepository(AppController.getContext()).setTimestamp(boardId, now);
      // For boards A, B, C: C gets now, B gets now-1000 and A gets now-2000.
      now -= 1000L;
    }
  }
}
