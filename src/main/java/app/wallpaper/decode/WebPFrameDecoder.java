/*
 * Renders every frame of an animated WebP into its own full-size bitmap and returns them with
 * their durations. The image is parsed once in the constructor. decodeFrames composites the frames
 * in order, and each frame may be built from earlier ones through the compositor callback. Frames
 * that fail to render are left out of the result.
 */
package app.wallpaper.decode;

import android.graphics.Bitmap;

import com.facebook.animated.webp.WebPImage;
import com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor;
import com.microsoft.appcenter.crashes.Crashes;

import app.wallpaper.render.FrameAnimation;

import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;

import java.util.ArrayList;
import java.util.List;

public class WebPFrameDecoder implements FrameDecoder {
    public final com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendProvider factory;

    public byte[] data;
    public final WebPImage image;
    public final List<FrameAnimation.Frame> frames = new ArrayList<>();

    public WebPFrameDecoder(byte[] data) {
        this.data = data;
        // Parsing happens here, once, so repeated decodeFrames calls reuse the same image.
        image = WebPImage.create(data);
        factory = AnimatedBackendFactory.instance;
    }

    @Override
    public List<FrameAnimation.Frame> decodeFrames() {
        if (data != null) {
            frames.clear();
            com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendImpl d = (com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendImpl) factory.get(com.facebook.imagepipeline.animated.base.AnimatedImageResult.forAnimatedImage(image), null);
            // Indexed by frame number, so entry i must belong to frame i.
            final List<com.facebook.common.references.CloseableReference<Bitmap>> bitmaps = new ArrayList<>(d.getFrameCount());
            AnimatedImageCompositor animatedImageCompositor;
            // already rendered frames serve as the base for the following ones
            animatedImageCompositor = new AnimatedImageCompositor(d, new AnimatedImageCompositor.Callback() {
                @Override
                public void onIntermediateResult(int frameNumber, Bitmap bitmap) {
                }

                @Override
                public com.facebook.common.references.CloseableReference<Bitmap> getCachedBitmap(int frameNumber) {
                    // Hands the compositor its own reference to an earlier frame, or null for a
                    // frame that failed.
                    return com.facebook.common.references.CloseableReference.cloneOrNull(bitmaps.get(frameNumber));
                }
            });

            for (int i = 0; i < d.getFrameCount(); i++) {
                // Each frame gets a new ARGB_8888 bitmap the size of the whole image.
                com.facebook.common.references.CloseableReference<Bitmap> bitmap = com.facebook.common.references.CloseableReference.of(
                        Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888), SimpleBitmapReleaser.getInstance());
                try {
                    animatedImageCompositor.renderFrame(i, bitmap.get());
                } catch (IllegalStateException e) {
                    Crashes.trackError(e);
                    bitmap.close();
                    // The null placeholder keeps later frames at their own index for
                    // getCachedBitmap.
                    bitmaps.add(null);
                    continue;
                }
                bitmaps.add(bitmap);
                // One reference stays in bitmaps for compositing later frames; the clone goes to
                // the frame, so it outlives the closing below.
                frames.add(new FrameAnimation.Frame(bitmap.clone(), d.getDurationMsForFrame(i)));
            }
            // Releases only the compositor's references; the frames still hold their clones.
            com.facebook.common.references.CloseableReference.closeSafely(bitmaps);
        }
        return frames;
    }
}
