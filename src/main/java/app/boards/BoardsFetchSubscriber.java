/*
 * Defers a board-list load for an RxJava Maybe. It holds a feed name, a paging offset and limit, a
 * force flag and feed metadata, and on subscription passes them to BoardsRepository.loadBoards
 * with an EmitterResultHandler wrapped around the emitter.
 */
package app.boards;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.FeedMeta;

public final class BoardsFetchSubscriber implements MaybeOnSubscribe {
    public final BoardsRepository boardsRepository;
    public final String feed;
    public final int offset;
    public final int limit;
    public final boolean force;
    public final FeedMeta feedMeta;

    public BoardsFetchSubscriber(BoardsRepository boardsRepository, String feed, int offset, int limit, boolean force, FeedMeta feedMeta) {
        this.boardsRepository = boardsRepository;
        this.feed = feed;
        this.offset = offset;
        this.limit = limit;
        this.force = force;
        this.feedMeta = feedMeta;
    }

    @Override
    public final void subscribe(MaybeEmitter maybeEmitter) {
        // Nothing loads until subscription, and each new subscriber triggers its own loadBoards
        // call.
        this.boardsRepository.loadBoards(this.feed, this.offset, this.limit, this.force, this.feedMeta, new EmitterResultHandler(maybeEmitter));
    }
}
