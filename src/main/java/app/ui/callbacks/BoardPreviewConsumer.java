/*
 * Per-board step in the HintsBoardsLoader pipeline. It makes sure a board has a gray preview, then
 * saves the board to the fragment's boards repository.
 */
package app.ui.callbacks;

import java.util.Collections;
import java.util.Objects;

import app.image.AppUtils;
import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.utils.BoardPreviewGenerator$Type;

public final class BoardPreviewConsumer implements Consumer {
    public final HintsBoardsFragment fragment;

    public BoardPreviewConsumer(HintsBoardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        HintsBoardsFragment hintsBoardsFragment = this.fragment;
        Board board = (Board) object;
        Objects.requireNonNull(hintsBoardsFragment);

        // A preview is generated only when the gray one is missing, but the board is written back
        // to the repository either way.
        if (board.getPreviewGray() == null) {
            AppUtils.generatePreviews(board, Collections.singletonList(BoardPreviewGenerator$Type.GRAY));
        }
        hintsBoardsFragment.boardsRepository.update(board);
    }
}
