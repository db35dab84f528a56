package app.crash;

import android.content.Context;
import android.os.Build;

/**
 * Remembers when the last error report went out, so callers send at most one report in a while,
 * and describes the device for the report's header.
 */
public class CrashReportThrottle {
    public static long lastReportTime;

    public static String getDeviceInfo(Context context) {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
                + "\nPackage: " + context.getPackageName();
    }
}
