/*
 * Finishes one item's fade-in for ChangeItemAnimator. On cancel it restores full alpha. On end it
 * detaches itself, reports the holder finished, drops it from the running additions and lets the
 * animator report the whole run finished if nothing remains.
 */
package app.recycler.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class AddAnimatorListener extends AnimatorListenerAdapter {

  public final View view;
  public final RecyclerView.ViewHolder holder;
  public final ChangeItemAnimator adapter;
  public final ViewPropertyAnimator animator;

  public AddAnimatorListener(ChangeItemAnimator adapter_, RecyclerView.ViewHolder holder_, View view_,
                             ViewPropertyAnimator animator_) {
    adapter = adapter_;
    holder = holder_;
    view = view_;
    animator = animator_;
  }

  @Override
  public void onAnimationCancel(Animator animator) {
    view.setAlpha(1);
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    // Clearing the listener keeps a later animation on the same ViewPropertyAnimator from calling
    // back into this instance.
    this.animator.setListener(null);
    adapter.dispatchAnimationFinished(holder);
    adapter.animatingAdditions.remove(holder);
    adapter.dispatchIfFinished();
  }

  @Override
  public void onAnimationStart(Animator animation) {
    Objects.requireNonNull(adapter);
  }
}
