/*
 * Picasso transformation that rescales a loaded bitmap to the ImageView's current size. It falls
 * back to 200 px per side while the view is unmeasured.
 */
package app.ui.carousel;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

public class ScaleBitmapTransformation implements Transformation {

	public final ImageView imageView;

	public ScaleBitmapTransformation(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap result = Bitmap.createScaledBitmap(source, targetWidth(), targetHeight(), false);
		if (result != source) {
			// Same bitmap is returned if sizes are the same
			source.recycle();
		}
		return result;
	}

	@Override
	public String key() {
		// The key includes the target size, so results for different view sizes are cached
		// separately.
		return "ImageScaleTransformation" + targetWidth() + "x" + targetHeight();
	}

	private int targetWidth() {
		return (imageView.getWidth() > 0) ? imageView.getWidth() : 200;
	}

	private int targetHeight() {
		return (imageView.getHeight() > 0) ? imageView.getHeight() : 200;
	}
}
