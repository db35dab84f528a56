/*
 * Serves as an AnimatedDrawable2's per-frame draw listener while holding the controller listener
 * and the drawable it was registered for. Its onDraw, which receives each frame's timing details,
 * does nothing.
 */
package app.board.image;

public final class AnimationListenerWrapper implements com.facebook.fresco.animation.drawable.AnimatedDrawable2.DrawListener {

  public final com.facebook.drawee.controller.BaseControllerListener owner;
  public final com.facebook.fresco.animation.drawable.AnimatedDrawable2 animatable;

  public AnimationListenerWrapper(com.facebook.drawee.controller.BaseControllerListener owner_, com.facebook.fresco.animation.drawable.AnimatedDrawable2 animatable_) {
    owner = owner_;
    animatable = animatable_;
  }

  /**
   * Left empty, so installing this listener adds no per-frame work; the two fields are only
   * stored.
   */
  @Override
  public void onDraw(com.facebook.fresco.animation.drawable.AnimatedDrawable2 animatedDrawable, com.facebook.fresco.animation.frame.FrameScheduler frameScheduler, int frameNumber, boolean frameDrawn, boolean isAnimationRunning, long animationStartTimeMs, long animationTimeMs, long lastFrameAnimationTimeMs, long actualRenderTimeStartMs, long actualRenderTimeEndMs, long startRenderTimeForNextFrameMs, long scheduledRenderTimeForNextFrameMs) {}
}
