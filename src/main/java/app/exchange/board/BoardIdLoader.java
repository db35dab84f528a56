/*
 * Maps a board id string to an observable that loads the board from the boards repository, with
 * the load subscribed on the io scheduler.
 */
package app.exchange.board;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class BoardIdLoader implements Function {
    public final ExchangeContext context;

    public BoardIdLoader(ExchangeContext importContext) {
        this.context = importContext;
    }

    @Override
    public final Object apply(Object obj) {
        return this.context.boardsRepository.getBoard((String) obj)
                .subscribeOn(Schedulers.io()).toObservable();
    }
}
