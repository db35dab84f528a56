/*
 * Function that requests a shared board by id from the restricted API.
 */
package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

public final class GetSharedBoard implements Function {
    public final String boardId;

    public GetSharedBoard(String boardId) {
        this.boardId = boardId;
    }

    @Override
    public Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).getSharedBoard(boardId);
    }
}
