/*
 * Picasso target for one collection preview view. On load it wraps the bitmap in a BitmapDrawable
 * with filtering off, so scaled pixels keep hard edges, and makes the view visible. A failed load
 * leaves the view invisible, as the adapter's bind set it.
 */
package app.board.preview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import sandbox.art.sandbox.views.RoundedImageView;

public class PreviewTarget implements Target {
    public final RoundedImageView imageView;

    public PreviewTarget(CollectionAdapter.CollectionViewHolder.BitmapHolder bitmapHolder, RoundedImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Resources res = imageView.getContext().getResources();
        BitmapDrawable resDrawable = new BitmapDrawable(res, bitmap);
        resDrawable.setFilterBitmap(false);
        imageView.setImageDrawable(resDrawable);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
