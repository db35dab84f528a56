/*
 * Fills in a board's missing gray and mask previews, and saves the board to the repository only
 * when at least one preview was generated.
 */
package app.exchange.board;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.Collections;

import app.image.AppUtils;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.utils.BoardPreviewGenerator$Type;

public final class BoardPreviewPreparer implements Consumer {
    public final ExchangeContext importContext;

    public BoardPreviewPreparer(ExchangeContext importContext) {
        this.importContext = importContext;
    }

    @Override
    public final void accept(Object boardObj) throws IOException, BoardsRepositoryException {
        ExchangeContext context = this.importContext;
        Board board = (Board) boardObj;
        // store starts as true when the gray preview is missing, and it is set to true again if
        // the mask has to be built. Either missing preview therefore leads to a save, while a
        // board that already has both is left untouched.
        boolean store = board.getPreviewGray() == null;

        if (store) {
            AppUtils.generatePreviews(board, Collections.singletonList(BoardPreviewGenerator$Type.GRAY));
        }

        if (board.getPreviewUserMask() == null) {
            AppUtils.generatePreviews(board, Collections.singletonList(BoardPreviewGenerator$Type.MASK));
            store = true;
        }

        // Save the board only when a preview was generated.
        if (store) {
            // A repository error is thrown out of accept; because CollectionBoardsImporter uses
            // this as doOnNext, such an error ends that stream.
            context.boardsRepository.saveBoard(board);
        }
    }
}
