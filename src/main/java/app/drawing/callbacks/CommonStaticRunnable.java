/*
 * The INSTANCE field is shared by all users because run holds no state.
 */
package app.drawing.callbacks;

/**
 * No-op action.
 */
public final class CommonStaticRunnable implements io.reactivex.functions.Action {

    public static final CommonStaticRunnable INSTANCE = new CommonStaticRunnable();

  @Override public void run() { }
}
