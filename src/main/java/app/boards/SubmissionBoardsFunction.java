/*
 * Builds, from a submission response, the Single that turns it into a board. A restricted API
 * Single is flatMapped first through GetImageFileMapper and then through SubmissionBoardMapper;
 * both mappers get the response, and the second also gets the repository. The Single is returned
 * for use in flatMap, and nothing runs until it is subscribed.
 */
package app.boards;

import io.reactivex.functions.Function;
import sandbox.art.sandbox.api.models.SubmissionResponseModel;
import sandbox.art.sandbox.repositories.BoardsRepository;

public final class SubmissionBoardsFunction implements Function {
    public final BoardsRepository boardsRepository;

    public SubmissionBoardsFunction(BoardsRepository boardsRepository) {
        this.boardsRepository = boardsRepository;
    }

    @Override
    public final Object apply(Object obj) {
        BoardsRepository boardsRepository = this.boardsRepository;
        SubmissionResponseModel submissionResponseModel = (SubmissionResponseModel) obj;
        return boardsRepository.apiClient.createRestrictedSingle().flatMap(new GetImageFileMapper(submissionResponseModel)).flatMap(new SubmissionBoardMapper(boardsRepository, submissionResponseModel));
    }
}
