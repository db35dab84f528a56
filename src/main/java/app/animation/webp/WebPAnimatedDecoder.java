package app.animation.webp;

import android.graphics.Bitmap;

import com.facebook.animated.webp.WebPFrame;
import com.facebook.animated.webp.WebPImage;
import com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import e.c.f0.a.a.d_2;
import e.c.f0.b.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a WebP image animation frame by frame into composited bitmaps.
 */
public class WebPAnimatedDecoder {

    public WebPImage image;
    public int currentIndex;
    public List<e.c.z.h.a_2<Bitmap>> frames;
    public int loopCount;
    public int maxLoops= Integer.MAX_VALUE;

    /**
     * Returns null when the image has no frames or parsing throws IllegalArgumentException. Other
     * exceptions propagate.
     */
    public static WebPAnimatedDecoder decode(byte[] data) {
        WebPAnimatedDecoder decoder = null;

        try {
            WebPImage image = WebPImage.j(data);
            if (image != null && image.a() > 0) {
                decoder = new WebPAnimatedDecoder(image);
            }
        } catch (IllegalArgumentException e) {
            Analytics.w("Invalid_WebPImage");
        }

        return decoder;
    }

    public WebPAnimatedDecoder(WebPImage image) {
        this.loopCount = 0;
        this.image = image;
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        d_2 dpb = new d_2(image);
        e.c.f0.a.c.a_2 animationBackend = new e.c.f0.a.c.a_2(
                new e.c.f0.a.d.a_2(),
                dpb,
                null,
                false
        );

        // Every frame is rendered up front into its own ARGB_8888 bitmap of the backend's size, so
        // memory grows with the frame count.
        this.frames = new ArrayList<>(animationBackend.b());
        FrameCompositorListener backXtor = new FrameCompositorListener(this, frames);
        AnimatedImageCompositor drawableBackend = new AnimatedImageCompositor(animationBackend, backXtor);
        for (int i = 0; i < animationBackend.b(); i++) {
            Bitmap bitmap = Bitmap.createBitmap(animationBackend.d(), animationBackend.c(), bitmapConfig);
            e.c.z.h.a_2 ref = e.c.z.h.a_2.C(bitmap, e_2.b());
            try {
                drawableBackend.d(i, (Bitmap) ref.y());
            } catch (IllegalStateException ise) {
                Crashes.C(ise);
                continue;
            }
            frames.add(ref);
        }
        this.currentIndex = 0;
    }


    /**
     * Needs at least one rendered frame. The duration comes from WebP frame 0.
     */
    public Frame firstFrame() {
        WebPFrame webpFrame = this.image.l(0);
        return new Frame(this.frames.get(0).y(), webpFrame.b());
    }

    /**
     * Returns frames in order and wraps to 0 after the last one, returning null after maxLoops
     * passes. With maxLoops 2 and 3 frames, six frames come back, then null.
     */
    public Frame nextFrame() {
        if (this.currentIndex >= this.image.a()) {
            this.loopCount++;
            if (this.loopCount < this.maxLoops) {
                this.currentIndex = 0;
            } else {
                return null;
            }
        }

        WebPFrame webpFrame = this.image.l(this.currentIndex);
        Frame frame = new Frame(this.frames.get(this.currentIndex).y(), webpFrame.b());
        this.currentIndex += 1;

        return frame;
    }

    public int frameCount() {
        return this.image.a();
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
