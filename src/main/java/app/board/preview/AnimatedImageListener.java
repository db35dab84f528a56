/*
 * Reacts when Fresco finishes setting an image in a promo animation row: if the final image is an
 * AnimatedDrawable2, it is passed to AppUtils.disableBitmapFilter and then started, unless the
 * row's holder is paused. Other images are left alone.
 */
package app.board.preview;

import android.graphics.drawable.Animatable;

import app.image.AppUtils;
import sandbox.art.sandbox.adapters.PromoAnimationAdapter;

public class AnimatedImageListener extends com.facebook.drawee.controller.BaseControllerListener {

    public final PromoAnimationAdapter.ViewHolder holder;

    public AnimatedImageListener(PromoAnimationAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        if (anim instanceof com.facebook.fresco.animation.drawable.AnimatedDrawable2) {

            com.facebook.fresco.animation.drawable.AnimatedDrawable2 animatedDrawable = (com.facebook.fresco.animation.drawable.AnimatedDrawable2) anim;
            try {
                AppUtils.disableBitmapFilter(animatedDrawable);
            } catch (Exception e) {
                // If the helper throws, the animation is left unstarted.
                return;
            }

            if (!holder.paused) {
                animatedDrawable.start();
            }
        }
    }
}
