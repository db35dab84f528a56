package app.ui.callbacks;

import java.util.Objects;

import io.reactivex.functions.Function;
import sandbox.art.sandbox.repositories.entities.Hints;

public final class HintsBoardsLoader implements Function {
    public final HintsBoardsFragment fragment;

    public HintsBoardsLoader(HintsBoardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object obj) {
        HintsBoardsFragment hintsBoardsFragment = this.fragment;
        Hints hints = (Hints) obj;

        int i = HintsBoardsFragment.NO_OFFSET;
        Objects.requireNonNull(hintsBoardsFragment);
        // Turns the hint items into a list of boards, then pairs that list with the hints.
        // BoardPreviewConsumer runs on each board, so missing gray previews are filled and saved.
        return g.c.p
                .r(hints.getItems())
                .y(g.c.j0.a_2.c)
                .s(g.c.j0.a_2.a)
                .o(ListUnwrapper.INSTANCE)
                .i(new BoardsLoadFunction(hintsBoardsFragment), g.c.f0.b.a_2.d, g.c.f0.b.a_2.c, g.c.f0.b.a_2.c)
                .k(new BoardFetchFunction(hintsBoardsFragment))
                .i(new BoardPreviewConsumer(hintsBoardsFragment), g.c.f0.b.a_2.d, g.c.f0.b.a_2.c, g.c.f0.b.a_2.c)
                .A()
                .n(new HintsPairMapper(hints));
    }
}
