/*
 * Keeps the highlight wave's isActive flag in step with an animator's life: true from start until
 * the animator ends or is cancelled.
 */
package app.scene.fill;

import android.animation.Animator;

public class HighlightAnimationListener implements Animator.AnimatorListener {
    public final HighlightLayer highlightLayer;

    public HighlightAnimationListener(HighlightLayer highlightLayer) {
        this.highlightLayer = highlightLayer;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // Android follows onAnimationCancel with onAnimationEnd, so both paths leave the flag
        // false.
        this.highlightLayer.renderState.highlightState.isActive = false;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        this.highlightLayer.renderState.highlightState.isActive = false;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        // The flag is set before the first frame and stays true through repeats, because
        // onAnimationRepeat leaves it alone.
        this.highlightLayer.renderState.highlightState.isActive = true;
    }
}
