package app.exchange.board;

import android.util.Pair;

import g.c.v;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable;

import sandbox.art.sandbox.repositories.entities.BoardCollection;

/**
 * For one (collection, model) pair, loads each board through BoardIdLoader, prepares previews with
 * BoardPreviewPreparer, and maps the result with CollectionPairMapper.
 */
public final class CollectionBoardsImporter implements Function {
    public final ExchangeContext importContext;

    public CollectionBoardsImporter(ExchangeContext importContext) {
            this.importContext = importContext;
        }

        @Override
    public final Object apply(Object obj) {
        ExchangeContext context = importContext;
        Pair it = (Pair) obj;
            v pipe = g.c.p.r(
                    ((BoardCollection) it.first).getBoardIds()
            )
            .y(g.c.j0.a_2.c)
            .o(ListCastMapper.INSTANCE)
            .l(new BoardIdLoader(context), 10)
            .s(g.c.j0.a_2.b)
            .t(g.c.f0.e.d.e_2.a)
            .i(new BoardPreviewPreparer(context), g.c.f0.b.a_2.d, g.c.f0.b.a_2.c, g.c.f0.b.a_2.c)
            .A();
        return new SingleFlatMapObservable<>(pipe, new CollectionPairMapper(context, it));
    }
}
