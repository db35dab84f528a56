package app.drawing.callbacks;

public final class FreeDrawingWarmupTwo implements g.c.e0.a_2 {
    public static final FreeDrawingWarmupTwo INSTANCE = new FreeDrawingWarmupTwo();

    @Override
    public final void run() {
    }
}
