/*
 * Lazily creates one shared UserEventRepository under a class lock, so the Context from the first
 * call is kept and later contexts are ignored.
 */
package app.events.db;

import android.annotation.SuppressLint;
import android.content.Context;

public class UserEventRepositoryHolder {
  @SuppressLint("StaticFieldLeak")
  public static UserEventRepository instance;

  public static synchronized UserEventRepository getInstance(Context context) {
    if (instance == null) {
      instance = new UserEventRepository(context);
    }

    return instance;
  }
}
