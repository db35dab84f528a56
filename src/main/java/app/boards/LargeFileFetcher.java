/*
 * Maps a ready restricted API to its large-file request for the stored board id, as one step of a
 * flatMap chain.
 */
package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

public final class LargeFileFetcher implements Function {
  public final String boardId;

  public LargeFileFetcher(String boardId) {
    this.boardId = boardId;
  }

  @Override
  public final Object apply(Object api) {
    return ((SandboxRestrictedAPI) api).getLargeFile(boardId);
  }
}
