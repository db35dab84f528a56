package app.board.image;

/**
 * Only b runs the callback, and only when one was given. The other events are ignored.
 */
public class AnimationEndListener implements e.c.d0.a.c.b_2 {

  public final Runnable callback;

  public AnimationEndListener(Runnable callback_) {
    callback = callback_;
  }

  @Override
  public void a(e.c.d0.a.c.a_2 animatedDrawable) {}

  @Override
  public void b(e.c.d0.a.c.a_2 animatedDrawable) {
    if (callback != null) {
      callback.run();
    }
  }

  @Override
  public void c(e.c.d0.a.c.a_2 animatedDrawable) {}

  @Override
  public void d(e.c.d0.a.c.a_2 animatedDrawable, int frameNumber) {}
}
