/*
 * Background loop that posts a WindowFlagRunnable to the main handler about every 16 ms while the
 * PaintMoveQueue's processing flag stays set; an interrupt ends the loop at once.
 */
package app.listeners;

public final class RenderLoopRunnable implements Runnable {
    public final PaintMoveQueue renderer;

    public RenderLoopRunnable(PaintMoveQueue renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        PaintMoveQueue paintMoveQueue = this.renderer;
        while (paintMoveQueue.processing) {
            paintMoveQueue.mainHandler.post(new WindowFlagRunnable(paintMoveQueue));
            try {
                // Sleep 16 ms, about one frame at 60 fps
                Thread.sleep(16L);
            } catch (InterruptedException ex) {
                break;
            }
        }
    }
}
