package app.board.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import app.ui.paint.AntialiasedPaint;

public class BitmapBufferedBackend extends DelegatingAnimationBackend {

  public final AntialiasedPaint paint = new AntialiasedPaint(0);
  public Bitmap buffer;
  public Canvas bufferCanvas;
  public int[] pixels;
  public int bufferWidth;
  public int bufferHeight;
  private final int sourceColor;
  private final int targetColor;

  /**
   * Each frame is drawn into an offscreen bitmap, then copied to the canvas.
   */
  public BitmapBufferedBackend(final com.facebook.fresco.animation.backend.AnimationBackend delegate, int sourceColor, int targetColor) {
    super(delegate);
    this.sourceColor = sourceColor;
    this.targetColor = targetColor;
  }

  // replaces pixels of the buffer that match the source colour with the target colour
  public final void replaceOpaquePixels() {
    // The stride equals bufferWidth, so the rows lie back to back in pixels.
    buffer.getPixels(pixels, 0, bufferWidth, 0, 0, bufferWidth, bufferHeight);
    for (int i = 0; i < pixels.length; i++) {
      if (pixels[i] == sourceColor) {
        pixels[i] = targetColor;
      }
    }
    buffer.setPixels(pixels, 0, bufferWidth, 0, 0, bufferWidth, bufferHeight);
  }

  @Override
  public boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber) {
    try {
      // The buffer is created on the first draw, sized from getIntrinsicWidth() and getIntrinsicHeight() at that moment, and reused
      // after that. For example, 100 by 50 gives 5000 ints in pixels.
      if (bufferCanvas == null) {
        int w = getIntrinsicWidth();
        int h = getIntrinsicHeight();
        buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);
        pixels = new int[w * h];
        bufferWidth = w;
        bufferHeight = h;
      }
      // clear the buffer before drawing the frame into it
      bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
      delegate.drawFrame(parent, bufferCanvas, frameNumber);
      replaceOpaquePixels();
      // The bitmap is drawn at 0,0 without scaling. True is returned whatever the delegate
      // reported.
      canvas.drawBitmap(buffer, 0, 0, paint);
      return true;
    } catch (Exception ignored) {
      return false;
    }
  }
}
