/*
 * Decodes an animated WebP image up front into one full-size ARGB_8888 bitmap per frame, then
 * hands the frames out in order with their durations. decode builds the image and returns null for
 * data that is rejected or has no frames. The constructor renders the frames one after another
 * through the compositor, which reads earlier frames back from the same list via
 * FrameCompositorListener. nextFrame walks currentIndex and restarts it until maxLoops is reached,
 * while firstFrame reads frame 0 without moving the index.
 */
package app.animation.webp;

import android.graphics.Bitmap;

import com.facebook.animated.webp.WebPFrame;
import com.facebook.animated.webp.WebPImage;
import com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a WebP image animation frame by frame into composited bitmaps.
 */
public class WebPAnimatedDecoder {

    public WebPImage image;
    public int currentIndex;
    public List<com.facebook.common.references.CloseableReference<Bitmap>> frames;
    public int loopCount;
    /**
     * With the default MAX_VALUE, playback restarts for practical purposes without end; a smaller
     * value makes nextFrame return null after that many full passes.
     */
    public int maxLoops= Integer.MAX_VALUE;

    /**
     * Returns null when creation yields null, a zero frame count or an IllegalArgumentException;
     * other exceptions from creation propagate to the caller.
     */
    public static WebPAnimatedDecoder decode(byte[] data) {
        WebPAnimatedDecoder decoder = null;

        try {
            WebPImage image = WebPImage.create(data);
            if (image != null && image.getFrameCount() > 0) {
                decoder = new WebPAnimatedDecoder(image);
            }
        } catch (IllegalArgumentException e) {
            Analytics.trackEvent("Invalid_WebPImage");
        }

        return decoder;
    }

    public WebPAnimatedDecoder(WebPImage image) {
        this.loopCount = 0;
        this.image = image;
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        AnimatedImageResult dpb = AnimatedImageResult.forAnimatedImage(image);
        com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendImpl animationBackend = new com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendImpl(
                new com.facebook.imagepipeline.animated.util.AnimatedDrawableUtil(),
                dpb,
                null,
                false
        );

        // Must start empty and grow in frame order, so a list index equals its frame number while
        // the compositor reads it back during rendering.
        this.frames = new ArrayList<>(animationBackend.getFrameCount());
        FrameCompositorListener backXtor = new FrameCompositorListener(this, frames);
        AnimatedImageCompositor drawableBackend = new AnimatedImageCompositor(animationBackend, backXtor);
        for (int i = 0; i < animationBackend.getFrameCount(); i++) {
            // Each frame gets its own bitmap of the full canvas size, so memory grows as frames ×
            // width × height × 4 bytes; for example, 100 frames at 320×320 take about 41 MB.
            Bitmap bitmap = Bitmap.createBitmap(animationBackend.getWidth(), animationBackend.getHeight(), bitmapConfig);
            com.facebook.common.references.CloseableReference ref = com.facebook.common.references.CloseableReference.of(bitmap, SimpleBitmapReleaser.getInstance());
            try {
                // Rendering frame i may pull earlier frames through getCachedBitmap, which is why
                // the loop goes in order and adds each reference only after rendering it.
                drawableBackend.renderFrame(i, (Bitmap) ref.get());
            } catch (IllegalStateException ise) {
                // The frame stays in the list, blank, so indices keep matching frame numbers.
                Crashes.trackError(ise);
            }
            frames.add(ref);
        }
        this.currentIndex = 0;
    }


    /**
     * Reads frame 0 without touching currentIndex or loopCount, so playback through nextFrame
     * still starts at frame 0.
     */
    public Frame firstFrame() {
        WebPFrame webpFrame = this.image.getFrame(0);
        return new Frame(this.frames.get(0).get(), webpFrame.getDurationMs());
    }

    /**
     * Example with 3 frames and maxLoops 2: calls return frames 0, 1, 2, 0, 1, 2, then null. After
     * that, every call returns null, because the index stays at the end and loopCount keeps
     * growing.
     */
    public Frame nextFrame() {
        if (this.currentIndex >= this.image.getFrameCount()) {
            this.loopCount++;
            if (this.loopCount < this.maxLoops) {
                this.currentIndex = 0;
            } else {
                return null;
            }
        }

        WebPFrame webpFrame = this.image.getFrame(this.currentIndex);
        // The Frame holds the decoder's own bitmap for that index, so every pass returns the same
        // bitmap objects.
        Frame frame = new Frame(this.frames.get(this.currentIndex).get(), webpFrame.getDurationMs());
        this.currentIndex += 1;

        return frame;
    }

    public int frameCount() {
        return this.image.getFrameCount();
    }

    public static class Frame {
        public Bitmap bitmap;
        public int durationMs;

        public Frame(Bitmap bitmap, int durationMs) {
            this.bitmap = bitmap;
            this.durationMs = durationMs;
        }
    }

}
