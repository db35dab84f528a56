package app.ui;

/**
 * A pixel change and its delay. timeDeltaUs is in microseconds, and skip marks frames to drop.
 */
public class TimedFrame {
    public int x;
    public int y;
    public int color;
    public int timeDeltaUs;
    public byte encoderVersion;
    public boolean skip;

    public TimedFrame(int x, int y, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
        // Default is 10000 microseconds (10 ms)
        this.timeDeltaUs = 10000;
        this.encoderVersion = 1;
    }

    public TimedFrame(int x, int y, int color, int timeDeltaMs) {
        this.x = x;
        this.y = y;
        this.color = color;
        // Milliseconds to microseconds
        this.timeDeltaUs = timeDeltaMs * 1000;
        this.encoderVersion = 1;
    }

    @Override
    public String toString() {
        return "{"
                + "\n" + "   x           = " + this.x
                + "\n" + "   y           = " + this.y
                + "\n" + "   color       = " + this.color
                + "\n" + "   timeDeltaUs = " + this.timeDeltaUs
                + "\n" + "}";
    }
}
