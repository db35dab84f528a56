package app.boards;

import java.util.List;

/**
 * Passes the value through unchanged as a List. A value that is not a List throws
 * ClassCastException.
 */
public final class ListCaster implements g.c.e0.e_2 {
  public static final ListCaster instance = new ListCaster();

  @Override
  public final Object apply(Object v) {
    return (List) v;
  }
}
