package app.ui.callbacks;

import java.util.Objects;

import app.boards.BoardExistsTask;
import app.boards.BoardFlowMapper;
import app.boards.IoMaybeTransformer;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.repositories.BoardsRepository;

public final class BoardsLoadFunction implements g.c.e0.e_2 {
    public final BoardsPageFragment fragment;

    public BoardsLoadFunction(BoardsPageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Turns one board id into a load chain. It starts from BoardExistsTask for that id, then
     * continues with BoardFlowMapper on the same repository and id.
     */
    @Override
    public final Object apply(Object input) {
        BoardsListFragment instance = this.fragment;
        String id = (String) input;
        BoardsRepository repo = instance.boardsRepository;
        // Fails here, on the calling thread, instead of later inside the chain.
        Objects.requireNonNull(repo);
        BoardExistsTask boardsRepo = new BoardExistsTask(repo, id);
        return new g.c.f0.e.c.e_2<>(boardsRepo)
                .e(Boolean::booleanValue)
                .f(new BoardFlowMapper(repo, id))
                .b(IoMaybeTransformer.instance)
                .l()
                .t(g.c.f0.e.d.e_2.a);
    }
}
