package app.drawing.callbacks;

/**
 * No-op action.
 */
public final class CommonStaticRunnable implements g.c.e0.a_2 {

    /**
     * It holds no state; a single shared instance is reused.
     */
    public static final CommonStaticRunnable INSTANCE = new CommonStaticRunnable();

  @Override public void run() { }
}
