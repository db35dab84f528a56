package sandbox.art.sandbox.events;

/**
 * Base of the events posted when something stored changes.
 */
public class StorageEvent {

  public enum Action {
    UPDATE,
    REMOVE,
    UPDATE_ANIMATION
  }
}
