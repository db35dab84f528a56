/*
 * Receives the board loaded for a clean request and wipes the user's colouring. Every pixel is
 * marked not overwritten with colour index 0, then the MASK and GRAY previews are regenerated. The
 * repository entry and the saver state for the board id are reset, and the board is saved on a
 * background executor. On a load error it only logs and changes nothing.
 */
package app.board.actions;

import android.app.Activity;

import java.util.ArrayList;

import app.board.BoardSessionImpl;
import app.board.save.SaveBoardTask;
import app.boards.ResultCallback;
import l.a.a.l.executors.KeyedExecutors;
import app.image.AppUtils;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.utils.BoardPreviewGenerator$Type;

public final class BoardPreviewCallback implements ResultCallback {
    public final CleanBoardAction action;

    public BoardPreviewCallback(CleanBoardAction action) {
        this.action = action;
    }

    @Override
    public final void onResult(Object result, Throwable throwable) {
        Board board = (Board) result;
        Activity activity = action.activityRef.get();
        if (throwable != null) {
            timber.log.Timber.e(throwable, "Can't get the board");
            return;
        }

        // The session wraps the loaded board with the action's repository and the default
        // preferences, and its board, repository and saver are used for every later step.
        BoardSessionImpl boardSession = new BoardSessionImpl(board, action.repository,
                AppUtils.getDefaultPrefs(activity), true);
        NoOpDownloadListener listener = NoOpDownloadListener.INSTANCE;

        // Reset every pixel to its uncoloured state
        Board.BoardContent content = boardSession.board.getContent();
        int height = content.getHeight();
        int width = content.getWidth();
        // Visits height × width pixels, so a 3×2 board resets 6 pixels.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Board.BoardPixel pixel = content.get(x, y);
                pixel.setOverwritten(false);
                pixel.setUserColorIndex(0);
            }
        }

        ArrayList<BoardPreviewGenerator$Type> types = new ArrayList<>();
        types.add(BoardPreviewGenerator$Type.MASK);
        types.add(BoardPreviewGenerator$Type.GRAY);

        AppUtils.generatePreviews(boardSession.board, types);

        boardSession.boardsRepository.invalidate(boardSession.board.getId());
        boardSession.boardSaver.reset(boardSession.board.getId());

        new SaveBoardTask(boardSession, listener)
                .executeOnExecutor(KeyedExecutors.KeyedExecutorsHolder.instance.executorFor(boardSession.board.getId()));
    }
}
