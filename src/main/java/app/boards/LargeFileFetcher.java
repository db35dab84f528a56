package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

/**
 * Maps an API instance to its large-file request for boardId.
 */
public final class LargeFileFetcher implements g.c.e0.e_2 {
  public final String boardId;

  public LargeFileFetcher(String boardId) {
    this.boardId = boardId;
  }

  @Override
  public final Object apply(Object api) {
    return ((SandboxRestrictedAPI) api).getLargeFile(boardId);
  }
}
