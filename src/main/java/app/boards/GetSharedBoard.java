package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class GetSharedBoard implements g.c.e0.e_2 {
    public final String boardId;

    public GetSharedBoard(String boardId) {
        this.boardId = boardId;
    }

    /**
     * A non-SandboxRestrictedAPI argument throws ClassCastException.
     */
    @Override
    public Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).getSharedBoard(boardId);
    }
}
