/*
 * Chooses how a feed page is fetched, based on the feed's metadata. For a v2 feed it reads a
 * cached page by page number and limit, maps it with CachedBoardListMapper and casts it with
 * FeedResultCast. Otherwise it asks FeedPageLoader for the page after params.cursor. Either way
 * the Maybe is built lazily, so nothing is read until subscription.
 */
package app.boards;

import io.reactivex.Maybe;

import app.boards.index.PageCursor;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.FeedMeta;
import io.reactivex.functions.Function;

public final class BoardPublishMapper implements Function {
    public final BoardsRepository repository;
    public final PageCursor params;

    public BoardPublishMapper(BoardsRepository repository, PageCursor params) {
        this.repository = repository;
        this.params = params;
    }

    @Override
    public final Object apply(Object o) {
        BoardsRepository repository = this.repository;
        PageCursor params = this.params;
        FeedMeta meta = (FeedMeta) o;
        Maybe request;
        if (meta.isFeedVersionV2()) {
            // v2 feeds are read from the page cache on disk
            int page = params.page;
            int limit = params.limit;
            CachedBoardListLoader loader = new CachedBoardListLoader(repository, page, limit);
            // A missing page file makes the loader return null, which Maybe.fromCallable turns
            // into an empty completion, so the mapper never runs.
            Maybe fromCallable = Maybe.fromCallable(loader);
            CachedBoardListMapper mapper = new CachedBoardListMapper(repository);
            request = fromCallable.map(mapper).compose(FeedResultCast.instance);
        } else {
            String cursor = params.cursor;
            int limit = params.limit;
            FeedPageLoader loader = new FeedPageLoader(repository, cursor, limit);
            request = Maybe.create(loader);
        }
        return request;
    }
}
