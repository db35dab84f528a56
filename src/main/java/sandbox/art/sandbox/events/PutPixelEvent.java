package sandbox.art.sandbox.events;

/**
 * Posted each time the user paints a pixel.
 */
public class PutPixelEvent {

  public Action action;

  public PutPixelEvent(Action action) {
    this.action = action;
  }

  public enum Action {
    SET_PIXEL
  }
}
