package app.boards;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;

public final class FeedResultCast implements MaybeTransformer<Object, BoardListResult> {
    public static final FeedResultCast instance = new FeedResultCast();

    @Override
    public final MaybeSource<BoardListResult> apply(Maybe<Object> upstream) {
        return upstream.cast(BoardListResult.class);
    }
}
