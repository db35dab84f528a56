package app.ui.callbacks;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import app.boards.HintsManager;
import app.boards.RetryFallbackMapper;
import app.boards.SingleIoTransformer;
import app.core.AppController;
import app.image.AppUtils;

public final class DeviceStateMapper2 implements g.c.e0.e_2
{
	public static final DeviceStateMapper2 INSTANCE = new DeviceStateMapper2();

	@NonNull
	@Override
	public Object apply(@NonNull final Object response) {
		// The incoming value is ignored. Hints are fetched again from the preview cache's hints
		// source, with SingleIoTransformer and RetryFallbackMapper applied.
		final HintsManager previewCache = AppUtils.getPreviewCache(AppController.getContext());
		final Callable callable = previewCache.hintsSource::getHints;

		return new g.c.f0.e.e.g_2<>(callable)
				.f(SingleIoTransformer.instance)
				.p(new RetryFallbackMapper(previewCache));
	}
}
