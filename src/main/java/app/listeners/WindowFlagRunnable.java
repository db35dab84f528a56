/*
 * Main-thread step, posted by RenderLoopRunnable, that applies the PaintMoveQueue's next move
 * while holding its callback's lock, so it cannot interleave with other holders of that lock.
 */
package app.listeners;

public final class WindowFlagRunnable implements Runnable {
    public final PaintMoveQueue rendererHandler;

    public WindowFlagRunnable(PaintMoveQueue paintMoveQueueHandler) {
        this.rendererHandler = paintMoveQueueHandler;
    }

    @Override
    public final void run() {
        PaintMoveQueue paintMoveQueueHandler = this.rendererHandler;
        synchronized (paintMoveQueueHandler.callback.lock) {
            paintMoveQueueHandler.applyNextMove();
        }
    }
}
