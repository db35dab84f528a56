/*
 * RxJava consumer that shows each emitted value in a rounded image view and makes the view
 * visible; every value must be a Bitmap, or the cast throws.
 */
package app.board.preview;

import android.graphics.Bitmap;
import android.view.View;

import sandbox.art.sandbox.views.RoundedImageView;

public final class ImageBitmapConsumer implements io.reactivex.functions.Consumer {

    public final RoundedImageView imageView;

    public ImageBitmapConsumer(RoundedImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void accept(Object object) {
        imageView.setImageBitmap((Bitmap) object);
        imageView.setVisibility(View.VISIBLE);
    }
}
