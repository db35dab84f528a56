/*
 * No-op RxJava action, used through its one shared static instance.
 */
package app.drawing.callbacks;

public final class FreeDrawingWarmupThree implements io.reactivex.functions.Action {
    public static final FreeDrawingWarmupThree INSTANCE = new FreeDrawingWarmupThree();

    @Override
    public final void run() {
    }
}
