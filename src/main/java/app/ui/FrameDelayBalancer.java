/*
 * Caps the summed playback delay of a list of timed frames at 12000000 µs by giving every frame
 * the same delay. Frames are marked to skip when that even delay would fall under 33333 µs.
 */
package app.ui;

import java.util.List;

public class FrameDelayBalancer {
    public List<TimedFrame> frames;

    public FrameDelayBalancer(List<TimedFrame> frames) {
        this.frames = frames;
    }

    public void balance() {
        final int maxTotalDelayUs = 12000000;
        final int minDelayUs = 33333;
        // Only rebalance when the summed delays exceed the limit
        boolean exceeded = false;
        int total = 0;
        for (TimedFrame frame : frames) {
            total += frame.timeDeltaUs;
            if (total > maxTotalDelayUs) {
                exceeded = true;
                break;
            }
        }

        // An empty list sums to 0 and returns here, so the division below never sees a size of
        // zero.
        if (!exceeded) {
            return;
        }

        // Spread the limit evenly over all frames.
        int newDelay = (int) (Math.ceil(maxTotalDelayUs / frames.size()));
        // The division is integer division, so ceil has nothing to round; 400 frames give 30000.
        // Only more than 12000 frames drop below 1000, where 300 more is subtracted and the result
        // is clamped at 0.
        if (newDelay < 1000) {
            newDelay -= 300;
        }
        if (newDelay < 0) {
            newDelay = 0;
        }

        // Below the minimum delay, skip frames and use the minimum delay instead
        if (minDelayUs > newDelay) {
            // For 400 frames, 33333 / 30000 = 1, so nothing is skipped and 30000 stays. For 1000
            // frames, 12000 gives factor 2, odd inner indices are skipped, and every frame gets
            // 33333.
            int factor = minDelayUs / newDelay;
            if (factor > 1) {
                // The first and last frames are never marked to skip.
                for (int i = 1; i < frames.size() - 1; i++) {
                    if (i % factor != 0) {
                        TimedFrame frame = frames.get(i);
                        frame.skip = true;
                    }
                }
                newDelay = minDelayUs;
            }
        }

        // Skipped frames receive the new delay as well.
        for (TimedFrame frame : frames) {
            frame.timeDeltaUs = newDelay;
        }
    }
}
