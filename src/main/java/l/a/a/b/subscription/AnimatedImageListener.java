/*
 * Starts a banner's animated image once the image pipeline delivers it, unless the banner
 * controller's stopped flag is set. Only AnimatedDrawable2 results are handled; any other
 * Animatable, or a null one, is ignored.
 */
package l.a.a.b.subscription;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;

import app.image.AppUtils;
import sandbox.art.sandbox.activities.controller.PromoBannerController;

public class AnimatedImageListener extends BaseControllerListener {

    public final PromoBannerController controller;

    public AnimatedImageListener(final PromoBannerController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinalImageSet(final String id, final Object info, final Animatable animation) {
        if (!(animation instanceof AnimatedDrawable2)) {
            return;
        }
        final AnimatedDrawable2 animatableDrawable = (AnimatedDrawable2) animation;
        // If disabling the bitmap filter throws, the method returns before starting, so this
        // listener leaves the animation unplayed.
        try {
            AppUtils.disableBitmapFilter(animatableDrawable);
        } catch (Exception e) {
            return;
        }
        if (!controller.stopped) {
            animatableDrawable.start();
        }
    }
}
