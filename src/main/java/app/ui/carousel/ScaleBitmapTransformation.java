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
		// A view that has not been laid out reports zero size, so 200 px is used instead.
		final int targetWidth = (imageView.getWidth() > 0) ? imageView.getWidth() : 200;
		final int targetHeight = (imageView.getHeight() > 0) ? imageView.getHeight() : 200;
		// Aspect ratio is not kept; the bitmap is stretched to the target box.
		Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
		if (result != source) {
			// Same bitmap is returned if sizes are the same
			source.recycle();
		}
		return result;
	}

	@Override
	public String key() {
		final int targetWidth = (imageView.getWidth() > 0) ? imageView.getWidth() : 200;
		final int targetHeight = (imageView.getHeight() > 0) ? imageView.getHeight() : 200;
		return "ImageScaleTransformation" + targetWidth + "x" + targetHeight;
	}
}
