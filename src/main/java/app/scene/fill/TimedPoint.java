/*
 * A point with a timestamp, index and alpha; equality and hashing use only x and y.
 */
package app.scene.fill;

import java.util.Objects;

public class TimedPoint {
    public int index;
    public float x;
    public float y;
    public long timestamp;
    public int alpha;

    public TimedPoint(float x, float y, long timestamp) {
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TimedPoint.class != obj.getClass()) {
            return false;
        }
        TimedPoint timedPoint = (TimedPoint) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. Two points at
        // the same spot with different timestamps are equal.
        if (Float.compare(timedPoint.x, this.x) != 0 || Float.compare(timedPoint.y, this.y) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(Float.valueOf(this.x), Float.valueOf(this.y));
    }
}
