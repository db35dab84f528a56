/*
 * Animator listener that returns the controller's recycler view to full opacity when an animation
 * ends; start, cancel and repeat events do nothing here.
 */
package app.palette.panel;

import android.animation.Animator;

public class FadeInListener implements Animator.AnimatorListener {
    public final PaletteController controller;

    public FadeInListener(PaletteController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Alpha 1 leaves the list fully opaque whatever value the animation stopped at.
        controller.recyclerView.setAlpha(1f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
