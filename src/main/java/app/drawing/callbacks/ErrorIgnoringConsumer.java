package app.drawing.callbacks;

/**
 * Consumer that ignores errors (instead of throwing).
 */
public final class ErrorIgnoringConsumer implements io.reactivex.functions.Consumer< Throwable > {

  public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

  /**
   * Every error is dropped here; it is neither logged nor rethrown.
   */
  @Override public void accept(Throwable throwable) { }
}
