/*
 * Callable that builds a placeholder bitmap with AppUtils.createSecretPlaceholder, sized to the
 * rounded image view's current width and height, and stores it in the given BitmapHolder before
 * returning it.
 */
package app.board.preview;

import android.widget.ImageView;

import app.image.AppUtils;

import java.util.concurrent.Callable;

import sandbox.art.sandbox.views.RoundedImageView;

public final class BlurredBitmapTask implements Callable {

    public final CollectionAdapter.CollectionViewHolder.BitmapHolder cacheHolder;
    public final RoundedImageView imageView;

    public BlurredBitmapTask(CollectionAdapter.CollectionViewHolder.BitmapHolder cacheHolder,
                             RoundedImageView imageView) {
        this.cacheHolder = cacheHolder;
        this.imageView = imageView;
    }

    @Override
    public Object call() {
        CollectionAdapter.CollectionViewHolder.BitmapHolder cacheHolder = this.cacheHolder;
        ImageView imageView = this.imageView;
        // The placeholder is created once and then reused from the holder
        if (cacheHolder.bitmap == null) {
            // Width and height are read only on this first build; if the view later changes size,
            // the stored bitmap keeps the old dimensions.
            cacheHolder.bitmap = AppUtils
                    .createSecretPlaceholder(imageView.getContext(), imageView.getWidth(), imageView.getHeight(), 0.7f);
        }
        return cacheHolder.bitmap;
    }
}
