package app.history;

import app.ui.TimedFrame;

/**
 * One cell set to a color by a fill; kept in the session's change list like a painted pixel.
 */
public class PixelChange extends TimedFrame {

    public PixelChange(int x, int y, int color) {
        super(x, y, color);
    }
}
