package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.ServerBoardGameFragment;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Flags shared content on the board. Maps flags to board object.
 */
public final class ServerBoardSharedContentFunction implements io.reactivex.functions.Function< Board, Board> {

  private final ServerBoardGameFragment fragment;

  public ServerBoardSharedContentFunction(ServerBoardGameFragment fragment) {
    this.fragment = fragment;
  }

  // Determine sharing context and augment board metadata.
  @Override public Board apply(Board board) {
    // A missing argument counts as false; both properties are always added together.
    if (fragment.getArguments().getBoolean("SHARED_COMMON_CONTENT", false)) {
      board.addProperty(Board.Property.SHARED_CONTENT);
      board.addProperty(Board.Property.SHARED_COMMON_CONTENT);
    }
    // The same board instance is returned after being changed in place.
    return board;
  }
}
