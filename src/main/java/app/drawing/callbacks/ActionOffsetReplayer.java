/*
 * Moves the saved drawing history of a free-drawing board by a fixed offset once the board session
 * reports it has finished. It reads the stored record through the fragment's animation player,
 * decodes it into timed frames, and shifts each one. It keeps only the frames that still land on
 * the board. It then deletes the stored record and installs the shifted frames as the session's
 * undo stack before calling the session's onFinish. The fragment's animationPlayer and
 * boardService must both be set before the callback fires.
 */
package app.drawing.callbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.board.BoardSession;
import app.board.BoardSessionImpl;
import app.board.FrameDataHolder;
import app.image.AppUtils;
import app.ui.TimedFrame;
import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.repositories.RecordsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Record;
import sandbox.art.sandbox.utils.BoardRecorder$BoardRecorderException;

public final class ActionOffsetReplayer implements BoardSessionImpl.FinishListener {
    public final FreeDrawingGameFragment fragment;
    /**
     * Added to each recorded x coordinate; may be negative.
     */
    public final int offsetX;
    /**
     * Added to each recorded y coordinate; may be negative.
     */
    public final int offsetY;

    public ActionOffsetReplayer(FreeDrawingGameFragment fragment, int offsetX, int offsetY) {
        this.fragment = fragment;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onFinished(boolean ignored) {
        FrameDataHolder animationPlayer = this.fragment.animationPlayer;
        BoardSession boardService = this.fragment.boardService;
        // A missing player throws here, outside the try, so it is not caught or logged below.
        Objects.requireNonNull(animationPlayer);
        try {
            Board board = boardService.board;
            Record record = animationPlayer.frameSource.loadRecord(board.getId());
            // A missing record or missing action array decodes as an empty list, which ends with
            // an empty undo stack.
            List<TimedFrame> actions = AppUtils.decodeRecords(
                    record != null && record.getActions() != null ? record.actions : new long[0]);
            ArrayList<TimedFrame> shiftedActions = new ArrayList<>();
            // move every recorded action by the offset, dropping those that leave the board
            for (TimedFrame action : actions) {
                int x = action.x + this.offsetX;
                int y = action.y + this.offsetY;
                Board.BoardContent content = board.getContent();
                // Bounds are inclusive on both ends. On a 10x10 board with offset (2, -1), (3, 4)
                // becomes (5, 3) and is kept. (8, 0) becomes (10, -1) and is dropped.
                if (x >= 0 && y >= 0 && x <= content.getWidth() - 1 && y <= content.getHeight() - 1) {
                    // Only position and colour are carried into the new frame.
                    shiftedActions.add(new TimedFrame(x, y, action.color));
                }
            }
            // The record has already been read into actions, so deleting it here loses nothing
            // needed below.
            animationPlayer.frameSource.deleteRecords(board.getId());
            boardService.setUndoStack(shiftedActions.toArray(new TimedFrame[shiftedActions.size()]));
            boardService.onFinish(null);
        } catch (BoardRecorder$BoardRecorderException | RecordsRepositoryException e) {
            timber.log.Timber.e(e);
        }
    }
}
