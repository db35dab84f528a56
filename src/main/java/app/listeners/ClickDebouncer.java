package app.listeners;

import android.os.SystemClock;

/**
 * Reports taps that follow the previous accepted one within 800 ms.
 */
public class ClickDebouncer {
  public long lastTapTime;

  public ClickDebouncer(int ignored) {}

  public boolean isTooSoon() {
    long diff = SystemClock.elapsedRealtime() - lastTapTime;
    // A negative gap counts as a long one, so the tap is accepted.
    if (diff < 0) {
      diff = Integer.MAX_VALUE;
    }
    boolean isTooSoon = diff < 800;
    if (!isTooSoon) {
      // Only accepted taps restart the 800 ms window.
      lastTapTime = SystemClock.elapsedRealtime();
    }
    return isTooSoon;
  }
}
