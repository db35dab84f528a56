/*
 * Tracks one holder's move animation for ChangeItemAnimator. On cancel it snaps the view's
 * translation back on each axis that moved. On end it detaches itself, reports the holder finished
 * and drops it from the animator's animatingMoves before asking for the overall completion check.
 * Android calls onAnimationEnd after a cancel too, so that cleanup still runs.
 */
package app.recycler.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class MoveAnimatorListener extends AnimatorListenerAdapter {
    public final ChangeItemAnimator adapter;
    public final int deltaX;
    public final int deltaY;
    public final View view;
    public final ViewPropertyAnimator animator;
    public final RecyclerView.ViewHolder holder;

    public MoveAnimatorListener(ChangeItemAnimator adapter, RecyclerView.ViewHolder holder, int deltaX, View view, int deltaY, ViewPropertyAnimator animator) {
        this.adapter = adapter;
        this.holder = holder;
        this.deltaX = deltaX;
        this.view = view;
        this.deltaY = deltaY;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Nothing to do when the animation starts.
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A zero delta means that axis never moved, so its translation is left as it is.
        if (deltaX != 0) {
            view.setTranslationX(0);
        }
        if (deltaY != 0) {
            view.setTranslationY(0);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A view's ViewPropertyAnimator is reused, so clearing the listener stops a later
        // animation on the same view from calling back here.
        animator.setListener(null);
        adapter.dispatchAnimationFinished(holder);
        // The holder is removed before dispatchIfFinished so that the check no longer counts it.
        adapter.animatingMoves.remove(holder);
        adapter.dispatchIfFinished();
    }
}
