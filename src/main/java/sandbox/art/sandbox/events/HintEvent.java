package sandbox.art.sandbox.events;

/**
 * Posted when the board of a hint has been looked at.
 */
public class HintEvent {

  public String boardId;
  public Action action;

  public HintEvent(String boardId, Action action) {
    this.boardId = boardId;
    this.action = action;
  }

  public enum Action {
    VIEWED
  }
}
