/*
 * Decodes a still image from bytes into a one-entry frame list that FrameAnimation can play like
 * an animation.
 */
package app.wallpaper.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.wallpaper.render.FrameAnimation;

import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;

import java.util.ArrayList;
import java.util.List;

public class BitmapFrameDecoder implements FrameDecoder {
    public byte[] data;
    public final List<FrameAnimation.Frame> frames = new ArrayList<>();

    public BitmapFrameDecoder(byte[] data) {
        this.data = data;
    }

    @Override
    public List<FrameAnimation.Frame> decodeFrames() {
        // With null data, the list is returned as it stands.
        if (data != null) {
            // The same list object is cleared and refilled on each call, so callers get it back
            // rather than a copy.
            frames.clear();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            com.facebook.common.references.CloseableReference<Bitmap> bitmapRef = com.facebook.common.references.CloseableReference.of(bitmap, SimpleBitmapReleaser.getInstance());

            // a still image is a single frame that never advances
            if (bitmapRef != null) {
                frames.add(new FrameAnimation.Frame(bitmapRef, Integer.MAX_VALUE));
            }
        }
        return frames;
    }
}
