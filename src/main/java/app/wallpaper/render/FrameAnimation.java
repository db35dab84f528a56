/*
 * Holds the decoded frames of the wallpaper animation and the playback position that the draw loop
 * advances.
 */
package app.wallpaper.render;

import android.graphics.Bitmap;

import app.wallpaper.decode.FrameDecoder;

import java.util.ArrayList;
import java.util.List;

public class FrameAnimation {

    public static class Frame {
        public com.facebook.common.references.CloseableReference<Bitmap> bitmap;
        /**
         * How long the frame stays on screen; Integer.MAX_VALUE is used for a still image.
         */
        public int durationMs;

        public Frame(com.facebook.common.references.CloseableReference<Bitmap> bitmap, int durationMs) {
            this.bitmap = bitmap;
            this.durationMs = durationMs;
        }
    }

    public int index;
    /**
     * Time in milliseconds at which the frame at index began to show.
     */
    public long frameStartTime;

    public FrameDecoder decoder;
    public final List<Frame> frames = new ArrayList<>();

    public void loadFrames() {
        // Old bitmaps are released before the list is replaced, so reloading frees them.
        for (Frame frame : frames) {
            com.facebook.common.references.CloseableReference.closeSafely(frame.bitmap);
        }
        frames.clear();
        // Without a decoder, no frames are loaded.
        if (decoder != null) {
            frames.addAll(decoder.decodeFrames());
        }
    }

    public Frame firstFrame() {
        // Returns null when no frames are loaded.
        return frames.size() > 0 ? frames.get(0) : null;
    }

    public int frameCount() {
        return frames.size();
    }

}
