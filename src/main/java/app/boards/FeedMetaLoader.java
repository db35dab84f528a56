/*
 * Reads the repository's stored feed metadata each time it is called; an IOException from the
 * store passes to the caller unchanged.
 */
package app.boards;

import java.io.IOException;
import java.util.concurrent.Callable;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.FeedMeta;

public final class FeedMetaLoader implements Callable<FeedMeta> {
  public final BoardsRepository repository;

  public FeedMetaLoader(BoardsRepository repository) {
    this.repository = repository;
  }

  @Override
  public final FeedMeta call() throws IOException {
    return repository.feedMetaStore.load();
  }
}
