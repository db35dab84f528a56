package app.board.image;

/**
 * Holds the load listener together with the drawable it was attached to.
 */
public final class AnimationListenerWrapper implements e.c.d0.a.c.a_2.b_2 {

  public final e.c.c0.d.c_2 owner;
  public final e.c.d0.a.c.a_2 animatable;

  public AnimationListenerWrapper(e.c.c0.d.c_2 owner_, e.c.d0.a.c.a_2 animatable_) {
    owner = owner_;
    animatable = animatable_;
  }
}
