package sandbox.art.sandbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Robolectric's codec takes input only through its buffers, and its surfaces have no native
 * window; a device's encoder also takes input from the surface that it creates. Here that surface
 * draws on a 320x320 bitmap, and each frame posted on it is queued as an input buffer (one byte),
 * the end of input as a buffer flagged end of stream, so the codec hands out an output buffer a
 * frame as a device's does.
 */
@Implements(MediaCodec.class)
public class ShadowSurfaceEncoder extends ShadowMediaCodec {

    @RealObject
    public MediaCodec codec;
    public long presentationTimeUs;

    @Implementation
    protected Surface createInputSurface() {
        return new Surface() {
            public boolean valid = true;

            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                queueInput(0);
            }

            @Override
            public boolean isValid() {
                return valid;
            }

            @Override
            public void release() {
                valid = false;
            }
        };
    }

    @Implementation
    protected void signalEndOfInputStream() {
        queueInput(MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    public void queueInput(int flags) {
        int index = codec.dequeueInputBuffer(-1);
        codec.getInputBuffer(index).put((byte) 1);
        codec.queueInputBuffer(index, 0, 1, presentationTimeUs += 33_333, flags);
    }
}
