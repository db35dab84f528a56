package app.boards;

import sandbox.art.sandbox.repositories.BoardsRepository;

public final class SharedBoardFallback implements g.c.e0.e_2 {
    public final BoardsRepository boardsRepository;

    public final String boardId;

    public SharedBoardFallback(BoardsRepository boardsRepository, String boardId) {
        this.boardsRepository = boardsRepository;
        this.boardId = boardId;
    }

    /**
     * The throwable is ignored; any error leads to the same shared-board request for boardId.
     */
    @Override
    public Object apply(Object throwable) {
        return boardsRepository.apiClient.createRestrictedSingle()
                .k(new GetSharedBoard(boardId))
                .k(new SubmissionBoardsFunction(boardsRepository));
    }
}
