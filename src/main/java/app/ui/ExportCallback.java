/*
 * Callback with one method taking the written file and one taking an error string.
 */
package app.ui;

import java.io.File;

public interface ExportCallback {
    void onFile(File file);

    void onError(String error);
}
