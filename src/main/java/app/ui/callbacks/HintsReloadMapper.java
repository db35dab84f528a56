/*
 * Ignores its input and returns a Single that reads hints from the preview cache's storage, runs
 * through SingleIoTransformer, and on error resumes with RetryFallbackMapper over the same cache.
 */
package app.ui.callbacks;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import app.boards.HintsManager;
import app.boards.RetryFallbackMapper;
import app.boards.SingleIoTransformer;
import app.core.AppController;
import app.image.AppUtils;

public final class HintsReloadMapper implements io.reactivex.functions.Function
{
	public static final HintsReloadMapper INSTANCE = new HintsReloadMapper();

	@NonNull
	@Override
	public Object apply(@NonNull final Object response) {
		final HintsManager previewCache = AppUtils.getPreviewCache(AppController.getContext());
		final Callable callable = previewCache.hintsStorage::load;

		return io.reactivex.Single.fromCallable(callable)
				.compose(SingleIoTransformer.instance)
				.onErrorResumeNext(new RetryFallbackMapper(previewCache));
	}
}
