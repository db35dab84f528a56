/*
 * Error fallback that ignores the throwable and instead loads the board as a shared board. It
 * builds a restricted API Single, fetches boardId, and converts the response with
 * SubmissionBoardsFunction.
 */
package app.boards;

import sandbox.art.sandbox.repositories.BoardsRepository;
import io.reactivex.functions.Function;

public final class SharedBoardFallback implements Function {
    public final BoardsRepository boardsRepository;

    public final String boardId;

    public SharedBoardFallback(BoardsRepository boardsRepository, String boardId) {
        this.boardsRepository = boardsRepository;
        this.boardId = boardId;
    }

    @Override
    public Object apply(Object throwable) {
        return boardsRepository.apiClient.createRestrictedSingle()
                .flatMap(new GetSharedBoard(boardId))
                .flatMap(new SubmissionBoardsFunction(boardsRepository));
    }
}
