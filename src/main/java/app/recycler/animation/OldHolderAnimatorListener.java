/*
 * Finishes the outgoing holder's half of a change animation for ChangeItemAnimator. On end it
 * detaches itself, resets alpha and translation, reports changeInfo.oldHolder finished, drops it
 * from animatingChanges and asks for the completion check.
 */
package app.recycler.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class OldHolderAnimatorListener extends AnimatorListenerAdapter {
    public final ChangeItemAnimator adapter;
    public final ChangeItemAnimator.ChangeInfo changeInfo;
    public final ViewPropertyAnimator animator;
    public final View view;

    public OldHolderAnimatorListener(ChangeItemAnimator adapter, ChangeItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimator animator, View view) {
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
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        // NewHolderAnimatorListener does the same for newHolder, so the two holders of one
        // ChangeInfo leave animatingChanges separately.
        adapter.dispatchAnimationFinished(changeInfo.oldHolder);
        adapter.animatingChanges.remove(changeInfo.oldHolder);
        adapter.dispatchIfFinished();
    }
}
