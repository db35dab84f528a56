/*
 * No-op RxJava action shared through a single static instance.
 */
package app.drawing.callbacks;

public final class FreeDrawingWarmupTwo implements io.reactivex.functions.Action {
    public static final FreeDrawingWarmupTwo INSTANCE = new FreeDrawingWarmupTwo();

    @Override
    public final void run() {
    }
}
