/*
 * Timed points in a copy-on-write list, so one thread can iterate while another adds, plus a
 * volatile lastTimestamp.
 */
package app.scene.fill;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimedPointHistory {
    public volatile long lastTimestamp;
    public List<TimedPoint> points = new CopyOnWriteArrayList<>();
}
