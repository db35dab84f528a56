/*
 * Casts its input to List without copying it; any input that is not a list throws
 * ClassCastException.
 */
package app.boards;

import java.util.List;
import io.reactivex.functions.Function;

public final class ListCaster implements Function {
  public static final ListCaster instance = new ListCaster();

  @Override
  public final Object apply(Object v) {
    return (List) v;
  }
}
