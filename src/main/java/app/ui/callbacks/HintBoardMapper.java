/*
 * Maps a hint to an Observable of its board, fetched by id from the fragment's boards repository,
 * with delivery moved to RxJava's single-thread scheduler.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.repositories.entities.Hints;

public final class HintBoardMapper implements io.reactivex.functions.Function<Hints.Hint, Object> {
  public final HintsBoardsFragment fragment;

  public HintBoardMapper(HintsBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Object apply(Hints.Hint hint) {
    BoardsListFragment fragment = this.fragment;
    return fragment.boardsRepository.getBoard(hint.getBoard().getId())
        .observeOn(io.reactivex.schedulers.Schedulers.single())
        .toObservable();
  }
}
