/*
 * Callable that builds a new BoardEditor on each call. It reads the fragment's board, repository
 * and coloring service at call time, not when the callable is constructed.
 */
package app.drawing.callbacks;

import java.util.concurrent.Callable;

import app.board.BoardEditor;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

/**
 * Creates a board editor for the fragment's board.
 */
public final class FreeDrawingModelCallable implements Callable<BoardEditor> {

  private final FreeDrawingGameFragment fragment;

  public FreeDrawingModelCallable(FreeDrawingGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public BoardEditor call() {
    return new BoardEditor(fragment.board, fragment.boardRepository, fragment.coloringService);
  }
}
