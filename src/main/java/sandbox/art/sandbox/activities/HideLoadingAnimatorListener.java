package sandbox.art.sandbox.activities;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the loading strip on end or cancel. Callers clear it with setListener(null) before
 * cancelling a fade they want to keep visible.
 */
public class HideLoadingAnimatorListener implements Animator.AnimatorListener {

    public final MainScreenActivity activity;

    public HideLoadingAnimatorListener(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.apiLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        activity.apiLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
