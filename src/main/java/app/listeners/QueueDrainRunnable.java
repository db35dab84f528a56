/*
 * Background loop that moves queued colored points into the board session. While the
 * PaintMoveQueue is still processing or holds points, it polls one point and appends a TimedFrame
 * for it to the session's undo stack under the session lock. It then signals the change, and calls
 * onStart when the queue empties. After the loop, a ScreenEventDispatchTask is posted to the main
 * handler.
 */
package app.listeners;

import android.os.Handler;

import java.util.Arrays;

import app.board.BoardSession;
import app.board.model.ColoredPoint;
import app.ui.TimedFrame;

public final class QueueDrainRunnable implements Runnable {
    public final PaintMoveQueue renderer;

    public QueueDrainRunnable(PaintMoveQueue paintMoveQueueHandler) {
        this.renderer = paintMoveQueueHandler;
    }

    @Override
    public final void run() {
        PaintMoveQueue paintMoveQueueHandler = this.renderer;
        // Keep draining until processing stops and the queue is empty
        while (paintMoveQueueHandler.processing || !paintMoveQueueHandler.appliedMoves.isEmpty()) {
            ColoredPoint coloredPoint = paintMoveQueueHandler.appliedMoves.poll();
            // An empty poll means processing is still on and more points may come, so the thread
            // sleeps 16 ms instead of spinning.
            if (coloredPoint == null) {
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            paintMoveQueueHandler.busy = true;
            BoardSession boardSession = paintMoveQueueHandler.game;
            int x = coloredPoint.x;
            int y = coloredPoint.y;
            int colorIndex = coloredPoint.colorIndex;
            synchronized (boardSession.lock) {
                // The undo array is replaced by a copy one slot longer, and the new frame fills
                // the last slot; for example, a stack of length 4 becomes length 5 with the frame
                // at index 4.
                boardSession.undoStack = Arrays.copyOf(boardSession.undoStack, boardSession.undoStack.length + 1);
                boardSession.undoStack[boardSession.undoStack.length - 1] = new TimedFrame(x, y, colorIndex, 30);
            }
            boardSession.onChanged();
            if (paintMoveQueueHandler.appliedMoves.isEmpty()) {
                paintMoveQueueHandler.game.onStart();
            }
            paintMoveQueueHandler.busy = false;
        }
        Handler handler = paintMoveQueueHandler.mainHandler;
        BoardSession boardSession = paintMoveQueueHandler.game;
        handler.post(new ScreenEventDispatchTask(boardSession));
    }
}
