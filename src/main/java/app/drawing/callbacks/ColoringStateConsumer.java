package app.drawing.callbacks;

import app.boards.BoardListResult;

import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;

/**
 * Stores the loaded result on the fragment and sets it up once the board is complete.
 */
public final class ColoringStateConsumer implements io.reactivex.functions.Consumer <BoardListResult> {

  private final ColoringGameFragment fragment;

  public ColoringStateConsumer(ColoringGameFragment fragment) {
    this.fragment = fragment;
  }


  @Override public void accept(BoardListResult alsoLikeResult) {
    // The result is saved before the check, so it is kept even when setup is skipped.
    fragment.alsoLikeSource = alsoLikeResult;
    if (fragment.boardService.isBoardComplete()) {
      fragment.setupAlsoLike();
    }
  }
}
