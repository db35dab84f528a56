package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

/**
 * An instance of a function to get url links for boards.
 */
public final class BoardLinkFunction implements Function {
    public final String boardId;

    public BoardLinkFunction(String boardId) {
        this.boardId = boardId;
    }

    @Override
    public final Object apply(Object api) {
        // The argument must be a SandboxRestrictedAPI. Returns its board link request for the
        // captured id.
        return ((SandboxRestrictedAPI) api).getBoardLink(boardId);
    }
}
