package app.drawing.callbacks;

import io.reactivex.internal.operators.completable.CompletableCreate;

import app.board.BoardSession;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

/**
 * Stores the loaded board session on the fragment and continues with a completable.
 */
public final class CommonBoardLoadFunction implements g.c.e0.e_2< BoardSession, CompletableCreate> {

  private final CommonGameFragment fragment;

  public CommonBoardLoadFunction(CommonGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override public CompletableCreate apply(BoardSession session) {
    // The session is stored before the completable is built, so its subscribe step can read it.
    fragment.boardService = session;
    return new CompletableCreate(new GameStopOnSubscribe(fragment));
  }
}
