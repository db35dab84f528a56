/*
 * All callers can share the INSTANCE field because the action keeps nothing and changes nothing.
 */
package app.drawing.callbacks;

/**
 * No-op action.
 */
public final class FreeDrawingStaticRunnable implements io.reactivex.functions.Action {

    public static final FreeDrawingStaticRunnable INSTANCE = new FreeDrawingStaticRunnable();

  @Override public void run() { }
}
