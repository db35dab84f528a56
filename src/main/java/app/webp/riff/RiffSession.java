package app.webp.riff;

/**
 * State of one WebP being written: the frame size and timing, and whether the file header is
 * still to be written (it goes out with the first frame).
 */
public class RiffSession {
    public final RiffWriter riffWriter;
    public boolean headerPending = true;
    public int width;
    public int height;
    public int frameDuration;
    public int loopCount;

    public RiffSession(RiffWriter riffWriter) {
        this.riffWriter = riffWriter;
    }
}
