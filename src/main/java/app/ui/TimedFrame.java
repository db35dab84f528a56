package app.ui;

/**
 * A pixel change and its delay. timeDeltaMs is in milliseconds, and skip marks frames to drop.
 */
public class TimedFrame {
    public int x;
    public int y;
    public int color;
    public int timeDeltaMs;
    public byte easing;
    public boolean skip;

    public TimedFrame(int x, int y, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
        // Default is 10000 milliseconds
        this.timeDeltaMs = 10000;
        this.easing = 1;
    }

    public TimedFrame(int x, int y, int color, int timeDeltaSeconds) {
        this.x = x;
        this.y = y;
        this.color = color;
        // Seconds to milliseconds
        this.timeDeltaMs = timeDeltaSeconds * 1000;
        this.easing = 1;
    }

    @Override
    public String toString() {
        return "{"
                + "\n" + "   x           = " + this.x
                + "\n" + "   y           = " + this.y
                + "\n" + "   color       = " + this.color
                + "\n" + "   timeDeltaMs = " + this.timeDeltaMs
                + "\n" + "}";
    }
}
