package app.board.preview;

import android.graphics.drawable.Animatable;

import app.image.AppUtils;
import sandbox.art.sandbox.adapters.PromoAnimationAdapter;

/**
 * Starts an animation once it is ready, unless its holder is paused.
 */
public class AnimatedImageListener extends e.c.c0.d.c_2 {

    public final PromoAnimationAdapter.ViewHolder holder;

    public AnimatedImageListener(PromoAnimationAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void d(String id, Object imageInfo, Animatable anim) {
        if (anim instanceof e.c.d0.a.c.a_2) {

            e.c.d0.a.c.a_2 animatedDrawable = (e.c.d0.a.c.a_2) anim;
            try {
                // If this throws, the animation is left unstarted rather than run with default
                // settings.
                AppUtils.disableBitmapFilter(animatedDrawable);
            } catch (Exception e) {
                return;
            }

            // A paused holder keeps the drawable stopped.
            if (!holder.paused) {
                animatedDrawable.start();
            }
        }
    }
}
