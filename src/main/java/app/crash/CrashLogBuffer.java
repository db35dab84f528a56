/*
 * Keeps a crash log in the "Crash_Message" preferences under "TEXT" so that it survives restarts.
 * The constructor seeds the in-memory buffer from the saved text plus a session marker. takeReport
 * builds its report from the saved text, not from the buffer, so entries reach a report only after
 * persist has stored them. Taking a report empties both the buffer and the saved text.
 */
package app.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class CrashLogBuffer {
    public final StringBuffer buffer;
    public final SharedPreferences preferences;
    public final CrashLogLock lock = new CrashLogLock();

    public CrashLogBuffer(Context context) {
        this.preferences = context.getSharedPreferences("Crash_Message", 0);
        // The buffer starts from the saved text, so earlier sessions stay in the log until a
        // report is taken.
        this.buffer = new StringBuffer(this.preferences.getString("TEXT", ""));
        this.buffer.append("\n[New session]\n");
    }

    public synchronized String takeReport() {
        StringBuilder reportBuilder;
        reportBuilder = new StringBuilder();
        reportBuilder.append(this.preferences.getString("TEXT", "[empty buffer]"));
        reportBuilder.append("\nFree int memory: ");
        reportBuilder.append(Environment.getDataDirectory().getFreeSpace());
        reportBuilder.append("\nFree ext memory: ");
        reportBuilder.append(Environment.getExternalStorageState().equals("mounted")
                ? Environment.getExternalStorageDirectory().getFreeSpace() : -1L);
        // Clearing and then persisting stores an empty string, so the next report starts fresh.
        this.buffer.setLength(0);
        persist();
        return reportBuilder.toString();
    }

    public final void persist() {
        this.preferences.edit().putString("TEXT", this.buffer.toString()).apply();
    }
}
