/*
 * Picasso target that puts a loaded user-mask bitmap into the loader's mask view with filtering
 * off, adds one to loadedCount, and asks the loader to reveal once all layers are in. Preparation
 * and failure do nothing, so after a failed load the views stay hidden.
 */
package app.board.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import com.squareup.picasso.Target;

public class UserMaskPreviewTarget implements Target {
  public final BoardPreviewLoader loader;

  public UserMaskPreviewTarget(BoardPreviewLoader loader) {
    this.loader = loader;
  }

  @Override
  public void onPrepareLoad(Drawable placeHolderDrawable) {
  }

  @Override
  public void onBitmapFailed(Exception e, Drawable errorDrawable) {
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    BitmapDrawable drawable = new BitmapDrawable(
        loader.userMaskView.getContext().getResources(), bitmap);
    drawable.setFilterBitmap(false);
    loader.userMaskView.setImageDrawable(drawable);
    BoardPreviewLoader.addLoaded(loader, 1);
    loader.revealIfComplete();
  }
}
