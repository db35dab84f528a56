package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

public final class BoardIdFunction implements Function {
    public final String boardId;

    public BoardIdFunction(String boardId) {
        this.boardId = boardId;
    }

    /**
     * Asks the server for the collection templates that suit the board.
     */
    @Override
    public Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).getCollectionTemplates(boardId);
    }
}
