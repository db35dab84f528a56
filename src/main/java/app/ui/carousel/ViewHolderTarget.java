/*
 * Picasso target that puts a loaded bitmap into a view holder's image. The failure and placeholder
 * callbacks do nothing, so on those paths the image keeps whatever it showed before.
 */
package app.ui.carousel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import com.squareup.picasso.Target;

import sandbox.art.sandbox.activities.inapp.InAppAdapter;

public class ViewHolderTarget implements Target {

	public final InAppAdapter.ViewHolder holder;

	public ViewHolderTarget(InAppAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		holder.image.setImageBitmap(bitmap);
	}

	@Override
	public void onBitmapFailed(Exception e, Drawable errorDrawable) {

	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {

	}
}
