/*
 * Encodes frames from a VideoExporter frame source into 320×320 H.264 on a minimum-priority
 * thread. run configures an encoder with surface input, then alternates drawFrame, which draws the
 * next frame onto the input surface, with drainEncoder, which takes encoded output, rewrites its
 * timestamps and passes it to the callback. When the source runs dry, the last frame is redrawn
 * until emptyFrameCount reaches 2; then input ends and the callback gets onEndOfStream(false). Any
 * exception sets succeeded to false, and the encoder and surface are released on every exit path.
 */
package app.video.encoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import app.ui.paint.AntialiasedPaint;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoEncodeThread extends Thread {
    public VideoExporter.FrameSource frameSequence;
    public EncoderCallback callback;
    /**
     * currentFrame is the latest frame from the source and null once it runs dry; lastFrame is the
     * final frame kept for repeats.
     */
    public VideoExporter.VideoFrame currentFrame, lastFrame;
    public Surface inputSurface;
    public Paint paint;

    /**
     * Volatile so that another thread can clear it and this loop sees the change.
     */
    public volatile boolean running = true;
    /**
     * Running sum of frame durations, added to the first output timestamp to give each buffer its
     * presentation time.
     */
    public long timeOffsetUs = 0;

    public MediaCodec encoder;
    /**
     * Each dequeueOutputBuffer call waits at most 1000 µs (1 ms).
     */
    public final long timeoutUs;
    /**
     * Counts how many times lastFrame has stood in for a missing frame; drawFrame reports the end
     * once this reaches 2.
     */
    public int emptyFrameCount;
    public MediaCodec.BufferInfo bufferInfo;

    /**
     * Zero means not yet set; the first output buffer with data sets it.
     */
    public long firstPresentationTimeUs = 0;
    public boolean succeeded = true;

    public VideoEncodeThread(VideoExporter.FrameSource draw) {
        this.frameSequence = draw;
        bufferInfo = new MediaCodec.BufferInfo();
        timeoutUs = 1000;
        paint = new AntialiasedPaint(0);
    }

    @Override
    public void run() {
        setPriority(Thread.MIN_PRIORITY);
        try {
            // Must run first, because it creates the inputSurface that drawFrame locks.
            configureEncoder();

            while (running) {
                if (!drawFrame()) {
                    encoder.signalEndOfInputStream();
                    if (null != callback) {
                        callback.onEndOfStream(false);
                    }
                    running = false;
                    timber.log.Timber.i("Decode finished");
                    break;
                }

                // Each draw is followed by polling until one buffer with data or end of stream
                // comes out. Clearing running while polling signals end of input and reports
                // onEndOfStream(true).
                for (; ; ) {
                    if (drainEncoder()) {
                        break;
                    }
                    if (!running) {
                        encoder.signalEndOfInputStream();
                        if (null != callback) {
                            callback.onEndOfStream(true);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            succeeded = false;
            timber.log.Timber.e(e);
        } finally {
            timber.log.Timber.i("release codec");
            // Runs on a normal end and after an exception alike, so the codec and surface are
            // always freed.
            releaseEncoder();
        }
    }

    /**
     * Returns false only on the third call after the source runs dry; a null canvas returns true
     * without reading a frame from the source.
     */
    public final boolean drawFrame() {
        Canvas canvas = inputSurface.lockCanvas(null);
        if (canvas == null) {
            return true;
        }
        try {
            currentFrame = frameSequence.nextFrame();

            if (currentFrame != null) {
                // keep a copy of the final frame once the source has nothing more to give
                VideoExporter.FrameSource source = frameSequence;
                boolean hasMoreFrames;
                // More frames remain unless the source has no providers, or it is on its last
                // provider and that provider is exhausted. Example: 3 providers, currentIndex 2,
                // frameIndex 5 of 5 gives false, and the frame is kept as lastFrame.
                if (!source.frameProviders.isEmpty()) {
                    if (source.currentIndex == source.frameProviders.size() - 1) {
                        VideoExporter.FrameProvider segment = source.frameProviders.get(source.currentIndex);
                        hasMoreFrames = segment.frameCount() > 0 && segment.frameIndex < segment.frameCount();
                    } else {
                        hasMoreFrames = true;
                    }
                } else {
                    hasMoreFrames = false;
                }
                if (!hasMoreFrames) {
                    Bitmap last = Bitmap.createBitmap(currentFrame.bitmap);
                    lastFrame = new VideoExporter.VideoFrame(last, 1);
                }
            }

            // The check comes before the increment, so lastFrame is drawn at counts 0 and 1, and
            // the end is reported at 2.
            if (this.emptyFrameCount == 2) {
                return false;
            }

            VideoExporter.VideoFrame eFrame = currentFrame;

            if (eFrame == null) {
                eFrame = lastFrame; // last frame again
                this.emptyFrameCount++;
            }

            canvas.drawBitmap(eFrame.bitmap, 0, 0, paint);
        } finally {
            // After running is cleared or the surface becomes invalid, a locked canvas is not
            // posted, so the frame never reaches the encoder.
            if (inputSurface.isValid() && running) {
                inputSurface.unlockCanvasAndPost(canvas);
            }
        }
        return true;
    }

    /**
     * Returns true only when a buffer with data went to the callback or the end-of-stream flag
     * arrived; try-again and format-change results return false, so the caller keeps polling.
     */
    public final boolean drainEncoder() {
        boolean result = false;

        // The array is used only below Lollipop, where per-index getOutputBuffer is unavailable.
        ByteBuffer[] outBuffers = encoder.getOutputBuffers();
        int outIndex;

        outIndex = encoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
        if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER || outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

        } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat newFormat = encoder.getOutputFormat();
            callback.onFormatChanged(newFormat);
        } else if (outIndex >= 0) {
            ByteBuffer out;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                out = encoder.getOutputBuffer(outIndex);
            } else {
                out = outBuffers[outIndex];
            }

            boolean writeBuffer = false;
            // A buffer whose flags equal exactly BUFFER_FLAG_CODEC_CONFIG has its size set to
            // zero, so it is released without reaching the callback.
            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                bufferInfo.size = 0;
            }
            if (bufferInfo.size > 0) {
                writeBuffer = true;
                // adjust the ByteBuffer values to match BufferInfo
                ((Buffer) out).position(bufferInfo.offset);
                ((Buffer) out).limit(bufferInfo.offset + bufferInfo.size);

                // timestamps start at the first output buffer and advance by the frame durations
                if (0 == firstPresentationTimeUs) {
                    firstPresentationTimeUs = bufferInfo.presentationTimeUs;
                }
                // The codec's own timestamps are replaced. Example: the first buffer at 66000 µs
                // with 33333 µs frames gives 66000, then 99333, then 132666.
                bufferInfo.presentationTimeUs = firstPresentationTimeUs + timeOffsetUs;
                if (null != currentFrame) {
                    timeOffsetUs += currentFrame.durationUs;
                } else  {
                    timeOffsetUs += lastFrame.durationUs;
                }

                if (callback != null) {
                    callback.onOutputBuffer(out, bufferInfo);
                }
            }
            // The buffer goes back to the codec as soon as the callback returns, so the callback
            // must consume or copy the data before returning.
            encoder.releaseOutputBuffer(outIndex, false);

            result = writeBuffer || ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        return result;
    }

    /**
     * Sets surface input, 3 Mbit/s, 30 fps and a key frame every 10 seconds. createInputSurface
     * must come after configure and before start.
     */
    public final void configureEncoder() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(
                MediaFormat.MIMETYPE_VIDEO_AVC,
                320,
                320
        );
        format.setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        );
        format.setInteger(MediaFormat.KEY_BIT_RATE, 3 * 1000 * 1000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);

        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = encoder.createInputSurface();
        encoder.start();
    }

    /**
     * The encoder and the surface are released independently, so a failure in the encoder does not
     * stop the surface from being released.
     */
    public final void releaseEncoder() {
        if (encoder != null) {
            try {
                // release runs even when stop throws.
                try {
                    encoder.stop();
                } finally {
                    encoder.release();
                }
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        }
        if (inputSurface != null) {
            inputSurface.release();
        }
    }


    /**
     * onEndOfStream gets true when the stream was stopped by clearing running, and false when the
     * source ran out.
     */
    public interface EncoderCallback {
        void onOutputBuffer(ByteBuffer out, MediaCodec.BufferInfo bufferInfo);
        void onFormatChanged(MediaFormat newFormat);
        void onEndOfStream(boolean terminated);
    }

}
