package app.drawing.callbacks;

/**
 * No-op action.
 */
public final class FreeDrawingStaticRunnable implements g.c.e0.a_2 {

    /**
     * It holds no state; a single shared instance is reused.
     */
    public static final FreeDrawingStaticRunnable INSTANCE = new FreeDrawingStaticRunnable();

  @Override public void run() { }
}
