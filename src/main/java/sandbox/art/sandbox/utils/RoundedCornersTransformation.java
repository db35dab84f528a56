package sandbox.art.sandbox.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds the corners of a loaded bitmap; margin insets the rounded rect from the bitmap's edges.
 */
public class RoundedCornersTransformation implements Transformation {

	public final int radius;
	public final int margin;

	public RoundedCornersTransformation(int radius, int margin) {
		this.radius = radius;
		this.margin = margin;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		final int width = source.getWidth();
		final int height = source.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		// Picasso caches by key, so radius and margin are part of it.
		return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
	}
}
