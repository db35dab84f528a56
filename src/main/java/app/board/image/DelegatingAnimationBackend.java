/*
 * Lets subclasses override single backend methods and inherit plain pass-through for the rest.
 * BitmapBufferedBackend overrides drawFrame, and BoardImageView installs one or the other on each
 * animated drawable.
 */
package app.board.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Animation backend that forwards every call to another backend.
 */
public class DelegatingAnimationBackend implements com.facebook.fresco.animation.backend.AnimationBackend {

  /**
   * Public so that subclasses can draw through it directly, without the catch in drawFrame.
   */
  public final com.facebook.fresco.animation.backend.AnimationBackend delegate;

  public DelegatingAnimationBackend(com.facebook.fresco.animation.backend.AnimationBackend delegate_) {
    delegate = delegate_;
  }

  @Override
  public int getFrameCount() { return delegate.getFrameCount(); }

  @Override
  public int getLoopCount() { return delegate.getLoopCount(); }

  @Override
  public int getSizeInBytes() { return delegate.getSizeInBytes(); }

  @Override
  public int getFrameDurationMs(int frameNumber) {
    return delegate.getFrameDurationMs(frameNumber);
  }

  @Override
  public void clear() { delegate.clear(); }

  /**
   * The parameter named frameNumber carries the alpha value from the interface and is passed on
   * unchanged.
   */
  @Override
  public void setAlpha(int frameNumber) {
    delegate.setAlpha(frameNumber);
  }

  @Override
  public int getIntrinsicWidth() { return delegate.getIntrinsicWidth(); }

  @Override
  public void setBounds(Rect bounds) {
    delegate.setBounds(bounds);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    delegate.setColorFilter(colorFilter);
  }

  @Override
  public int getIntrinsicHeight() { return delegate.getIntrinsicHeight(); }

  @Override
  public boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber) {
    // Catching Exception keeps a failing delegate from throwing out of the drawable's draw pass.
    try {
      return delegate.drawFrame(parent, canvas, frameNumber);
    } catch (Exception ignored) {
      // a frame that fails to draw is reported as not drawn
      return false;
    }
  }
}
