/*
 * Finishes one item's fade-out for ChangeItemAnimator. When the fade ends, the listener detaches
 * itself, reports the holder finished, removes it from the running removals and checks whether the
 * whole run is done.
 */
package app.recycler.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {

  public final RecyclerView.ViewHolder holder;
  public final ViewPropertyAnimator animator;
  public final View view;
  public final ChangeItemAnimator adapter;

  public RemoveAnimatorListener(ChangeItemAnimator adapter_, RecyclerView.ViewHolder holder_, ViewPropertyAnimator animator_, View view_) {
    adapter = adapter_;
    holder = holder_;
    animator = animator_;
    view = view_;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    this.animator.setListener(null);
    // Restoring alpha 1 keeps the view from being reused while invisible.
    view.setAlpha(1);
    adapter.dispatchAnimationFinished(holder);
    adapter.animatingRemovals.remove(holder);
    adapter.dispatchIfFinished();
  }

  @Override
  public void onAnimationStart(Animator animation) {
    Objects.requireNonNull(adapter);
  }
}
