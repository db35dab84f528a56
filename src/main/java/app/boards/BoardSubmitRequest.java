package app.boards;

import java.io.File;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Posts the board as a new submission.
 */
public final class BoardSubmitRequest implements Function {
    public final BoardUploader uploader;
    public final File animation;
    public final Board board;

    public BoardSubmitRequest(BoardUploader uploader, File animation, Board board) {
        this.uploader = uploader;
        this.animation = animation;
        this.board = board;
    }

    @Override
    public final Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).submitBoard(uploader.buildFilePart(board, animation));
    }
}
