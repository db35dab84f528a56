/*
 * A single shared instance serves every caller because the action keeps no state.
 */
package app.drawing.callbacks;

/**
 * No-op action.
 */
public final class CommonEmptyRunnable implements io.reactivex.functions.Action {

    public static final CommonEmptyRunnable INSTANCE = new CommonEmptyRunnable();

  @Override public void run() { }
}
