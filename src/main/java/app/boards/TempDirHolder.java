/*
 * Holds the app-private "temp_files" directory; getDir creates it when absent.
 */
package app.boards;

import android.content.Context;

import java.io.File;

public class TempDirHolder {
  public final File dir;

  public TempDirHolder(Context context) {
    dir = context.getDir("temp_files", Context.MODE_PRIVATE);
  }
}
