/*
 * Shared callback for preview saves that logs an error through Timber when a save fails and
 * ignores success.
 */
package app.board;

import app.boards.ResultCallback;

public final class PreviewSaveCallback implements ResultCallback {

	public static final PreviewSaveCallback INSTANCE = new PreviewSaveCallback();

	@Override
	public void onResult(final Object obj, final Throwable t) {
		if (t != null) {
			timber.log.Timber.e("Can't save previews");
		}
	}
}
