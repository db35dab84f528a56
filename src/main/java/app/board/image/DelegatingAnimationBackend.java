package app.board.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Animation backend that forwards every call to another backend.
 */
public class DelegatingAnimationBackend implements e.c.d0.a.a.a_2 {

  /**
   * Subclasses override single calls and reach the wrapped backend through this field.
   */
  public final e.c.d0.a.a.a_2 delegate;

  public DelegatingAnimationBackend(e.c.d0.a.a.a_2 delegate_) {
    delegate = delegate_;
  }

  @Override
  public int a() { return delegate.a(); }

  @Override
  public int b() { return delegate.b(); }

  @Override
  public int c(int frameNumber) {
    return delegate.c(frameNumber);
  }

  @Override
  public void clear() { delegate.clear(); }

  @Override
  public void d(int frameNumber) {
    delegate.d(frameNumber);
  }

  @Override
  public int f() { return delegate.f(); }

  @Override
  public void g(Rect bounds) {
    delegate.g(bounds);
  }

  @Override
  public void h(ColorFilter colorFilter) {
    delegate.h(colorFilter);
  }

  @Override
  public int i() { return delegate.i(); }

  @Override
  public boolean j(Drawable parent, Canvas canvas, int frameNumber) {
    // Exceptions stay here so that one failing frame does not propagate into the caller's drawing
    // pass.
    try {
      return delegate.j(parent, canvas, frameNumber);
    } catch (Exception ignored) {
      // a frame that fails to draw is reported as not drawn
      return false;
    }
  }
}
