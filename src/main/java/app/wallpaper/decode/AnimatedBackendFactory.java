/*
 * Builds a Fresco drawable backend for an animated image result and its bounds.
 */
package app.wallpaper.decode;

import android.graphics.Rect;

public final class AnimatedBackendFactory implements com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendProvider {
    /**
     * The factory keeps no state, so one shared instance serves every caller.
     */
    public static final AnimatedBackendFactory instance = new AnimatedBackendFactory();

    @Override
    public final com.facebook.imagepipeline.animated.base.AnimatedDrawableBackend get(com.facebook.imagepipeline.animated.base.AnimatedImageResult encodedImage, Rect bounds) {
        return new com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendImpl(new com.facebook.imagepipeline.animated.util.AnimatedDrawableUtil(), encodedImage, bounds, false);
    }
}
