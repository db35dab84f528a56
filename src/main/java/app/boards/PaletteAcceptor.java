/*
 * Passes a SubmissionResponseModel and the captured board to applyRemoteId. An IOException or
 * BoardsRepositoryException from that call becomes the stream's error. The input must be a
 * SubmissionResponseModel.
 */
package app.boards;

import java.io.IOException;

import sandbox.art.sandbox.api.models.SubmissionResponseModel;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.functions.Consumer;

public final class PaletteAcceptor implements Consumer {
    public final BoardUploader boardStore;
    public final Board board;

    public PaletteAcceptor(BoardUploader boardStore, Board board) {
        this.boardStore = boardStore;
        this.board = board;
    }

    @Override
    public final void accept(Object model) throws IOException, BoardsRepositoryException {
        boardStore.applyRemoteId((SubmissionResponseModel) model, board);
    }
}
