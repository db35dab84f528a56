/*
 * Adapts a Runnable to Fresco's animation listener so that it runs when an AnimatedDrawable2
 * stops, and ignores every other animation event.
 */
package app.board.image;

public class AnimationEndListener implements com.facebook.fresco.animation.drawable.AnimationListener {

  public final Runnable callback;

  public AnimationEndListener(Runnable callback_) {
    callback = callback_;
  }

  @Override
  public void onAnimationStart(com.facebook.fresco.animation.drawable.AnimatedDrawable2 animatedDrawable) {}

  /**
   * The callback runs each time this event fires, not just the first time.
   */
  @Override
  public void onAnimationStop(com.facebook.fresco.animation.drawable.AnimatedDrawable2 animatedDrawable) {
    // A null callback is allowed; stopping then does nothing.
    if (callback != null) {
      callback.run();
    }
  }

  @Override
  public void onAnimationReset(com.facebook.fresco.animation.drawable.AnimatedDrawable2 animatedDrawable) {}

  @Override
  public void onAnimationRepeat(com.facebook.fresco.animation.drawable.AnimatedDrawable2 animatedDrawable) {}

  @Override
  public void onAnimationFrame(com.facebook.fresco.animation.drawable.AnimatedDrawable2 animatedDrawable, int frameNumber) {}
}
