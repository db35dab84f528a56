package app.drawing.callbacks;

import io.reactivex.Completable;

import app.board.BoardSession;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

/**
 * Stores the loaded board session on the fragment and continues with a completable.
 */
public final class CommonBoardLoadFunction implements io.reactivex.functions.Function< BoardSession, Completable> {

  private final CommonGameFragment fragment;

  public CommonBoardLoadFunction(CommonGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override public Completable apply(BoardSession session) {
    // The session is stored before the completable is built, so its subscribe step can read it.
    fragment.boardService = session;
    return Completable.create(new GameStopOnSubscribe(fragment));
  }
}
