/*
 * No-op RxJava action shared through a single static instance.
 */
package app.drawing.callbacks;

public final class FreeDrawingWarmupOne implements io.reactivex.functions.Action {
    public static final FreeDrawingWarmupOne INSTANCE = new FreeDrawingWarmupOne();

    @Override
    public final void run() {
    }
}
