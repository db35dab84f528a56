package sandbox.art.sandbox.events;

/**
 * Posted when the preset sync has found presets the user hasn't seen yet.
 */
public class PresetEvent {

  public Action action;

  public PresetEvent(Action action) {
    this.action = action;
  }

  public enum Action {
    FOUND_NEW
  }
}
