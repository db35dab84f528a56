/*
 * Given the restricted API client, builds a palette submission for the captured board, with its
 * palette serialized to JSON by the repository's Gson.
 */
package app.boards;

import app.storage.BaseBoardStorage;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;

public final class PaletteSubmitMapper implements Function {
    public final BoardsRepository repository;
    public final Board board;

    public PaletteSubmitMapper(BoardsRepository repository, Board board) {
        this.repository = repository;
        this.board = board;
    }

    @Override
    public final Object apply(final Object arg) {
        // The repository is read through its BaseBoardStorage type to reach the gson field.
        BaseBoardStorage repository = this.repository;
        Board board = this.board;
        SandboxRestrictedAPI api = (SandboxRestrictedAPI) arg;
        // The board id is passed as both the first and the second argument.
        return api.submitPalette(board.getId(), board.getId(), repository.gson.toJson(board.getPalette()));
    }
}
