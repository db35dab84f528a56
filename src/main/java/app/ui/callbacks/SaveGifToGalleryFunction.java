package app.ui.callbacks;

import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import app.image.AppUtils;

/**
 * Copies the given file into the public Pictures directory as "sandbox_" plus the current
 * milliseconds plus ".gif", then returns a Single of the new file; an IOException from the copy
 * propagates to the caller.
 */
public final class SaveGifToGalleryFunction implements io.reactivex.functions.Function
{
	public static final SaveGifToGalleryFunction INSTANCE = new SaveGifToGalleryFunction();

	@Override
	@NonNull
	public Object apply(@NonNull final Object o) throws IOException
	{
		final File file = (File) o;
		final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		final File out = new File(dir, new StringBuilder("sandbox_").append(System.currentTimeMillis()).append(".gif").toString());

		AppUtils.copyFile(file, out);
		return io.reactivex.Single.just(out);
	}
}
