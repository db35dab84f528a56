package app.boards;

import l.a.a.l.executors.KeyedExecutors;

public final class BoardCollectionMapper implements g.c.g_2 {
    public final String executorKey;

    public BoardCollectionMapper(String executorKey) {
        this.executorKey = executorKey;
    }

    @Override
    public g.c.f_2 a(g.c.a_2 upstream) {
        // The executor is looked up by executorKey in the board preview pool on each call.
        return upstream
                .o(g.c.j0.a_2.a(KeyedExecutors.instance.BoardPreviewExecutor.executorFor(executorKey)))
                .l(g.c.c0.a.a_2.a());
    }
}
