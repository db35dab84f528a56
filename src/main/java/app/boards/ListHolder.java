/*
 * Mutable page of items plus a cursor string, starting empty with a null cursor.
 */
package app.boards;

import java.util.ArrayList;
import java.util.List;

public class ListHolder<T> {

  public List<T> items;

  public String cursor;

  public ListHolder() {
    items = new ArrayList<>();
    cursor = null;
  }

  /**
   * Keeps the given list itself, so clear() empties the caller's list too.
   */
  public ListHolder(List<T> items, String cursor) {
    this.items = items;
    this.cursor = cursor;
  }

  public void clear() {
    items.clear();
    cursor = null;
  }
}
