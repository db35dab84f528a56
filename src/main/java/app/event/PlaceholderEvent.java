/*
 * Empty class with only a no-argument constructor and no state.
 */
package app.event;

public class PlaceholderEvent {
  public PlaceholderEvent() {}
}
