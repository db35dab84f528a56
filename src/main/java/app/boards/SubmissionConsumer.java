/*
 * Applies a board submission response to the board, storing the remote id through the uploader.
 */
package app.boards;

import java.io.IOException;

import sandbox.art.sandbox.api.models.SubmissionResponseModel;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.functions.Consumer;

public final class SubmissionConsumer implements Consumer {
    public final BoardUploader repository;
    public final Board board;

    public SubmissionConsumer(BoardUploader repository, Board board) {
        this.repository = repository;
        this.board = board;
    }

    @Override
    public final void accept(Object response) throws IOException,
            BoardsRepositoryException {
        // Exceptions from applyRemoteId fail the stream that calls this consumer.
        repository.applyRemoteId((SubmissionResponseModel) response, board);
    }
}
