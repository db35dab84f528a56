package app.drawing.callbacks;

/**
 * No-op action.
 */
public final class FreeDrawingConstantRunnable implements g.c.e0.a_2 {
    /**
     * It holds no state; one shared instance serves all uses.
     */
    public static final FreeDrawingConstantRunnable INSTANCE = new FreeDrawingConstantRunnable();

  @Override public void run() {
  }
}
