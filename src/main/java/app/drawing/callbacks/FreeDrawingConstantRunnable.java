/*
 * One shared INSTANCE is enough because running this action changes no state.
 */
package app.drawing.callbacks;

/**
 * No-op action.
 */
public final class FreeDrawingConstantRunnable implements io.reactivex.functions.Action {
    public static final FreeDrawingConstantRunnable INSTANCE = new FreeDrawingConstantRunnable();

  @Override public void run() {
  }
}
