/*
 * Parses an animated WebP in create into a shadow holding canvas size, loop count, byte size and a
 * list of frames, and the image's native getters just return those fields. nativeGetFrame builds a
 * WebPFrame whose ShadowFrame gets the parsed frame's fields. That frame's render call decodes the
 * stored bitstream through libwebp, loaded with JNA, and draws it scaled into the caller's bitmap.
 * Dispose and finalize do nothing, since no native memory is held between calls.
 */
package sandbox.art.sandbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.animated.webp.WebPFrame;
import com.facebook.animated.webp.WebPImage;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Fresco's animated WebP decoder is a native library built for Android, which a JVM can't load.
 * This shadow reads the WebP container (canvas, loop count, and each ANMF frame's place, duration
 * and blending) and decodes each frame's bitstream with the host's libwebp, as FreeDrawingTest
 * loads it for the encoder. Needs {@code instrumentedPackages = "com.facebook.animated.webp"}.
 */
@Implements(WebPImage.class)
public class ShadowWebPImage {

    /**
     * JNA maps these methods onto the libwebp functions of the same names; the RGBA buffer that
     * decoding returns is released with WebPFree.
     */
    public interface LibWebP extends Library {
        Pointer WebPDecodeRGBA(byte[] data, long size, IntByReference width, IntByReference height);

        void WebPFree(Pointer pointer);
    }

    /**
     * Loaded once when the class initializes, so a missing host library fails the first use of
     * this shadow.
     */
    public static final LibWebP LIBWEBP = Native.load(AppHost.HOST_LIBWEBP, LibWebP.class);

    public int width, height, loopCount, size;
    public final List<ShadowFrame> frames = new ArrayList<>();

    @Implementation
    protected static WebPImage create(byte[] bytes) {
        ByteBuffer data = ByteBuffer.wrap(bytes);
        data.order(ByteOrder.LITTLE_ENDIAN);
        // The input needs at least 12 bytes, and its first four, read little-endian, must equal
        // the container tag; anything else is rejected.
        if (data.remaining() < 12 || data.getInt(data.position()) != 0x46464952) {
            throw new IllegalArgumentException("not a WebP image");
        }
        WebPImage image = new WebPImage();
        ShadowWebPImage shadow = Shadow.extract(image);
        // size is the whole input's length, taken before the header is skipped.
        shadow.size = data.remaining();
        data.position(data.position() + 12);
        while (data.remaining() >= 8) {
            // Each chunk is an 8-byte header, tag then payload length, both little-endian,
            // followed by the payload.
            int tag = data.getInt(), length = data.getInt();
            byte[] payload = new byte[length];
            data.get(payload);
            ByteBuffer chunk = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
            if (tag == 0x58385056) { // VP8X
                // Canvas sizes are stored minus one, so a stored 499 gives a 500-pixel canvas.
                shadow.width = uint24(chunk, 4) + 1;
                shadow.height = uint24(chunk, 7) + 1;
            } else if (tag == 0x4D494E41) { // ANIM
                shadow.loopCount = chunk.getShort(4) & 0xFFFF;
            } else if (tag == 0x464D4E41) { // ANMF
                ShadowFrame frame = new ShadowFrame();
                // Offsets are stored halved: a stored 5 places the frame at x = 10.
                frame.x = uint24(chunk, 0) * 2;
                frame.y = uint24(chunk, 3) * 2;
                frame.width = uint24(chunk, 6) + 1;
                frame.height = uint24(chunk, 9) + 1;
                frame.duration = uint24(chunk, 12);
                // In flag byte 15, bit 1 clear means blend with the previous frame, and bit 0 set
                // means dispose to background.
                frame.blend = (payload[15] & 2) == 0;
                frame.disposeToBackground = (payload[15] & 1) != 0;
                // The frame's own chunks follow its 16-byte header and are kept as they are for
                // libwebp.
                frame.bitstream = Arrays.copyOfRange(payload, 16, length);
                shadow.frames.add(frame);
            }
            // Payloads of odd length carry one pad byte, so a 7-byte chunk skips one more. The
            // skip is capped at the buffer's end, so a missing final pad ends the loop rather than
            // overflowing.
            data.position(Math.min(data.limit(), data.position() + (length & 1)));
        }
        return image;
    }

    public static int uint24(ByteBuffer chunk, int at) {
        // Reads a little-endian 24-bit value: bytes 0x10, 0x02, 0x00 give 0x000210, that is 528.
        return (chunk.get(at) & 0xFF) | (chunk.get(at + 1) & 0xFF) << 8 | (chunk.get(at + 2) & 0xFF) << 16;
    }

    @Implementation
    protected int nativeGetWidth() {
        return width;
    }

    @Implementation
    protected int nativeGetHeight() {
        return height;
    }

    @Implementation
    protected int nativeGetFrameCount() {
        return frames.size();
    }

    @Implementation
    protected int[] nativeGetFrameDurations() {
        int[] durations = new int[frames.size()];
        for (int i = 0; i < durations.length; i++) {
            durations[i] = frames.get(i).duration;
        }
        return durations;
    }

    @Implementation
    protected int nativeGetDuration() {
        // The whole animation's duration is the sum of the frame durations, e.g. 100 + 100 + 50 ms
        // gives 250.
        return Arrays.stream(nativeGetFrameDurations()).sum();
    }

    @Implementation
    protected int nativeGetLoopCount() {
        return loopCount;
    }

    @Implementation
    protected int nativeGetSizeInBytes() {
        return size;
    }

    @Implementation
    protected WebPFrame nativeGetFrame(int index) {
        // The real constructor takes a native handle, and 0 is passed as none exists; the frame's
        // shadow then takes this frame's fields.
        WebPFrame frame = ReflectionHelpers.callConstructor(WebPFrame.class,
                ReflectionHelpers.ClassParameter.from(long.class, 0L));
        ((ShadowFrame) Shadow.extract(frame)).copy(frames.get(index));
        return frame;
    }

    @Implementation
    protected void nativeDispose() {
    }

    @Implementation
    protected void nativeFinalize() {
    }

    /** One frame: its place on the canvas, duration, blending and its bitstream (ALPH, VP8 or VP8L chunks). */
    @Implements(WebPFrame.class)
    public static class ShadowFrame {
        public int x, y, width, height, duration;
        public boolean blend, disposeToBackground;
        public byte[] bitstream;

        public void copy(ShadowFrame frame) {
            x = frame.x;
            y = frame.y;
            width = frame.width;
            height = frame.height;
            duration = frame.duration;
            blend = frame.blend;
            disposeToBackground = frame.disposeToBackground;
            // The bitstream array is shared with the image's frame, not copied.
            bitstream = frame.bitstream;
        }

        /** Decodes the bitstream with libwebp and draws it scaled to the asked size. */
        @Implementation
        protected void nativeRenderFrame(int targetWidth, int targetHeight, Bitmap bitmap) {
            IntByReference w = new IntByReference(), h = new IntByReference();
            Pointer rgba = LIBWEBP.WebPDecodeRGBA(bitstream, bitstream.length, w, h);
            if (rgba == null) {
                throw new IllegalStateException("libwebp can't decode the frame");
            }
            // Decoded pixels take four bytes each, in R, G, B, A order; the native buffer is
            // copied out before it is freed.
            byte[] bytes = rgba.getByteArray(0, w.getValue() * h.getValue() * 4);
            LIBWEBP.WebPFree(rgba);
            int[] argb = new int[w.getValue() * h.getValue()];
            for (int i = 0; i < argb.length; i++) {
                // Repacks RGBA into an ARGB int: R 0x11, G 0x22, B 0x33, A 0xFF give 0xFF112233.
                argb[i] = (bytes[4 * i + 3] & 0xFF) << 24 | (bytes[4 * i] & 0xFF) << 16 | (bytes[4 * i + 1] & 0xFF) << 8 | (bytes[4 * i + 2] & 0xFF);
            }
            Bitmap frame = Bitmap.createBitmap(argb, w.getValue(), h.getValue(), Bitmap.Config.ARGB_8888);
            // The frame is scaled without filtering and drawn at the bitmap's top left corner.
            new Canvas(bitmap).drawBitmap(Bitmap.createScaledBitmap(frame, targetWidth, targetHeight, false), 0, 0, null);
        }

        @Implementation
        protected int nativeGetDurationMs() {
            return duration;
        }

        @Implementation
        protected int nativeGetWidth() {
            return width;
        }

        @Implementation
        protected int nativeGetHeight() {
            return height;
        }

        @Implementation
        protected int nativeGetXOffset() {
            return x;
        }

        @Implementation
        protected int nativeGetYOffset() {
            return y;
        }

        @Implementation
        protected boolean nativeShouldDisposeToBackgroundColor() {
            return disposeToBackground;
        }

        @Implementation
        protected boolean nativeIsBlendWithPreviousFrame() {
            return blend;
        }

        @Implementation
        protected void nativeDispose() {
        }

        @Implementation
        protected void nativeFinalize() {
        }
    }
}
