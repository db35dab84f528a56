/*
 * Finish listener that ignores its result; the clean flow passes it when saving the reset board.
 */
package app.board.actions;

import app.board.BoardSessionImpl;

public final class NoOpDownloadListener implements BoardSessionImpl.FinishListener {
    @Override
    public final void onFinished(boolean bl) {}

    public static final NoOpDownloadListener INSTANCE = new NoOpDownloadListener();
}
