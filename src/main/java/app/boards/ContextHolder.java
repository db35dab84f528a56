/*
 * Plain holder that keeps a single Android Context reference.
 */
package app.boards;

import android.content.Context;

public class ContextHolder {
  public final Context context;

  public ContextHolder(Context context) {
    this.context = context;
  }
}
