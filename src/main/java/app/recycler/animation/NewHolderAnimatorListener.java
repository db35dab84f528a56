/*
 * Finishes the incoming holder's half of a change animation for ChangeItemAnimator. When the
 * animation ends it detaches itself and restores the view to full alpha and zero translation. It
 * then reports changeInfo.newHolder finished and removes it from animatingChanges before the
 * overall completion check.
 */
package app.recycler.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class NewHolderAnimatorListener extends AnimatorListenerAdapter {
    public final ChangeItemAnimator adapter;
    public final ChangeItemAnimator.ChangeInfo changeInfo;
    public final ViewPropertyAnimator animator;
    public final View view;

    public NewHolderAnimatorListener(ChangeItemAnimator adapter, ChangeItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimator animator, View view) {
        this.adapter = adapter;
        this.changeInfo = changeInfo;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Nothing to do when the animation starts.
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.setListener(null);
        // These resets leave the view opaque and in place, whatever state the animation stopped
        // in.
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        adapter.dispatchAnimationFinished(changeInfo.newHolder);
        adapter.animatingChanges.remove(changeInfo.newHolder);
        adapter.dispatchIfFinished();
    }
}
