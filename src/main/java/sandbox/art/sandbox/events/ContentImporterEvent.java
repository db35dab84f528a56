package sandbox.art.sandbox.events;

/**
 * Posted by the content import when a step has finished.
 */
public class ContentImporterEvent {

  public Action action;

  public ContentImporterEvent(Action action) {
    this.action = action;
  }

  public enum Action {
    PERSONAL_BOARDS_SAVED
  }
}
