package sandbox.art.sandbox.events;

/**
 * Posted when a colouring screen starts or stops.
 */
public class GameEvent {

  public Action action;

  public GameEvent(Action action) {
    this.action = action;
  }

  public enum Action {
    START,
    STOP
  }
}
