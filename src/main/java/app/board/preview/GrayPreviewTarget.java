package app.board.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import e.k.a.y;

public class GrayPreviewTarget implements y {
  public final BoardPreviewLoader loader;

  public GrayPreviewTarget(BoardPreviewLoader loader) {
    this.loader = loader;
  }

  @Override
  public void a(Drawable placeHolderDrawable) {
  }

  @Override
  public void b(Exception e, Drawable errorDrawable) {
  }

  /**
   * Only a successful load counts. The empty a and b leave the count unchanged, so
   * revealIfComplete is then never reached from here.
   */
  @Override
  public void c(Bitmap bitmap, Picasso.LoadedFrom from) {
    BitmapDrawable drawable = new BitmapDrawable(
        loader.grayView.getContext().getResources(), bitmap);
    drawable.setFilterBitmap(false);
    loader.grayView.setImageDrawable(drawable);
    // The increment must come before the check so this image is included.
    BoardPreviewLoader.addLoaded(loader, 1);
    loader.revealIfComplete();
  }
}
