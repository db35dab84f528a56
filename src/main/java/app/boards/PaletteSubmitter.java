/*
 * Given the restricted API, serializes the board's palette to JSON with the uploader's Gson and
 * submits it, returning the API's result unchanged. The palette is read when the step runs, not
 * when it is built.
 */
package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.functions.Function;

public final class PaletteSubmitter implements Function {
    public final BoardUploader boardStore;
    public final Board board;

    public PaletteSubmitter(BoardUploader boardStore, Board board) {
        this.boardStore = boardStore;
        this.board = board;
    }

    @Override
    public final Object apply(Object o) {
        BoardUploader boardStore = this.boardStore;
        Board board = this.board;
        return ((SandboxRestrictedAPI) o).submitPalette(boardStore.gson.toJson(board.getPalette()));
    }
}
