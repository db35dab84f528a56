/*
 * Picasso target that puts a loaded bitmap into a promo row's image view as a BitmapDrawable with
 * filtering turned off, so scaled pixels stay hard-edged instead of smoothed.
 */
package app.board.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import sandbox.art.sandbox.adapters.PromoAnimationAdapter;

/**
 * Picasso keeps only a weak reference to a Target, so the caller must hold this object until the
 * load ends.
 */
public class BitmapTarget implements com.squareup.picasso.Target {

    public final PromoAnimationAdapter.ViewHolder holder;

    public BitmapTarget(PromoAnimationAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        BitmapDrawable drawable =
                new BitmapDrawable(holder.image.getContext()
                        .getResources(), bitmap);
        drawable.setFilterBitmap(false);
        holder.image.setImageDrawable(drawable);
    }

    /**
     * Prepare and failure change nothing, so the view keeps whatever it already showed.
     */
    @Override
    public void onPrepareLoad(Drawable errorDrawable) {
        // do nothing
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable placeHolderDrawable) {
        // do nothing
    }
}
