/*
 * Lets the compositor reuse bitmaps already rendered for earlier frames: getCachedBitmap hands it
 * a new reference to the matching entry in the decoder's frame list, and intermediate results are
 * ignored.
 */
package app.animation.webp;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor;

import java.util.List;

public class FrameCompositorListener implements AnimatedImageCompositor.Callback {

    /**
     * The same list object the decoder fills, so entries added after construction are visible
     * here.
     */
    public final List frames;

    public FrameCompositorListener(WebPAnimatedDecoder decoder, List frames) {
        this.frames = frames;
    }

    @Override
    public void onIntermediateResult(int index, Bitmap frame) {
    }

    @Override
    public com.facebook.common.references.CloseableReference<Bitmap> getCachedBitmap(int index) {
        // The decoder adds each frame only after rendering it, so only indices below the frame
        // being rendered exist; a higher index throws.
        return com.facebook.common.references.CloseableReference.cloneOrNull((com.facebook.common.references.CloseableReference<Bitmap>) frames.get(index));
    }
}
