/*
 * Animates RecyclerView updates in two stages. The animate* methods set each view's start alpha or
 * translation and queue it as pending. runPendingAnimations then starts removals at once, and
 * starts moves, changes and additions as batches delayed behind the removals; additions also wait
 * for moves and changes. Running views stay in the animating lists until listeners or the end
 * methods drop them, and dispatchIfFinished reports the whole run once every list is empty.
 */
package app.recycler.animation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator that fades removed, added and changed items and translates moved ones.
 */
public class ChangeItemAnimator extends SimpleItemAnimator {

  /**
   * Static and filled lazily from a fresh ValueAnimator, so every item animation uses
   * ValueAnimator's default interpolator.
   */
  public static TimeInterpolator sDefaultInterpolator;

  /**
   * Filled by the animate* methods and emptied by runPendingAnimations or the end methods.
   */
  public ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
  public ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
  public ArrayList<MoveInfo> pendingMoves = new ArrayList<>();
  public ArrayList<ChangeInfo> pendingChanges = new ArrayList<>();

  /**
   * Each batch is a copy of a pending list. It stays here until its possibly delayed runnable
   * starts the animations, so endAnimation can still find items waiting their turn.
   */
  public ArrayList<ArrayList<RecyclerView.ViewHolder>> additionBatches = new ArrayList<>();
  public ArrayList<ArrayList<MoveInfo>> moveBatches = new ArrayList<>();
  public ArrayList<ArrayList<ChangeInfo>> changeBatches = new ArrayList<>();

  /**
   * Holders whose view animation is running; isRunning stays true while any list here is
   * non-empty.
   */
  public ArrayList<RecyclerView.ViewHolder> animatingAdditions = new ArrayList<>();
  public ArrayList<RecyclerView.ViewHolder> animatingMoves = new ArrayList<>();
  public ArrayList<RecyclerView.ViewHolder> animatingRemovals = new ArrayList<>();
  public ArrayList<RecyclerView.ViewHolder> animatingChanges = new ArrayList<>();

  @Override
  public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
    // A non-empty payload lets the same holder be reused, so the update reaches animateChange with
    // oldHolder equal to newHolder and becomes a move.
    return !payloads.isEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads);
  }

  /**
   * Called by every animate* method before it sets start values, so the endAnimation call here
   * cannot undo them.
   */
  public final void setupAnimation(final RecyclerView.ViewHolder viewHolder) {
    if (sDefaultInterpolator == null) {
      sDefaultInterpolator = new ValueAnimator().getInterpolator();
    }
    viewHolder.itemView.animate().setInterpolator(sDefaultInterpolator);
    endAnimation(viewHolder);
  }

  @Override
  public void endAnimation(final RecyclerView.ViewHolder item) {
    final View view = item.itemView;
    view.animate().cancel();
    // pending moves of this item
    int moveIndex = pendingMoves.size();
    // Walks backwards so that removing at moveIndex does not shift unchecked entries; a holder
    // queued twice is reset and reported once per entry.
    while (--moveIndex >= 0) {
      MoveInfo moveInfo = pendingMoves.get(moveIndex);
      if (moveInfo.holder == item) {
        view.setTranslationY(0);
        view.setTranslationX(0);
        dispatchAnimationFinished(item);
        pendingMoves.remove(moveIndex);
      }
    }
    // Resets this holder in pending changes and drops entries whose two holders are both ended.
    endChangeAnimations(pendingChanges, item);

    if (pendingRemovals.remove(item)) {
      view.setAlpha(1);
      dispatchAnimationFinished(item);
    }

    if (pendingAdditions.remove(item)) {
      view.setAlpha(1);
      dispatchAnimationFinished(item);
    }

    // change batches already started
    for (int changeIndex = changeBatches.size() - 1; changeIndex >= 0; changeIndex--) {
      ArrayList<ChangeInfo> changeInfos = changeBatches.get(changeIndex);
      endChangeAnimations(changeInfos, item);
      // An emptied batch is dropped so that isRunning does not stay true because of it.
      if (changeInfos.isEmpty()) {
        changeBatches.remove(changeIndex);
      }
    }

    // move batches already started
    for (int moveIndex1 = moveBatches.size() - 1; moveIndex1 >= 0; moveIndex1--) {
      ArrayList<MoveInfo> moveInfos = moveBatches.get(moveIndex1);
      for (int index = moveInfos.size() - 1; index >= 0; index--) {
        MoveInfo moveInfo = moveInfos.get(index);
        if (moveInfo.holder == item) {
          view.setTranslationY(0);
          view.setTranslationX(0);
          dispatchAnimationFinished(item);
          moveInfos.remove(index);
          if (moveInfos.isEmpty()) {
            moveBatches.remove(moveIndex1);
          }
          // Only the first matching entry in each batch is removed before moving on to the next
          // batch.
          break;
        }
      }
    }

    // addition batches already started
    for (int addIndex = additionBatches.size() - 1; addIndex >= 0; addIndex--) {
      ArrayList<RecyclerView.ViewHolder> additionBatch = additionBatches.get(addIndex);
      if (additionBatch.remove(item)) {
        view.setAlpha(1);
        dispatchAnimationFinished(item);
        if (additionBatch.isEmpty()) {
          additionBatches.remove(addIndex);
        }
      }
    }

    // These holders are only unlisted here; their view animation was cancelled at the top.
    animatingRemovals.remove(item);
    animatingAdditions.remove(item);
    animatingChanges.remove(item);
    animatingMoves.remove(item);

    dispatchIfFinished();
  }

  @Override
  public void endAnimations() {
    // end pending animations immediately
    for (int moveIndex = pendingMoves.size() - 1; moveIndex >= 0; moveIndex--) {
      MoveInfo moveInfo = pendingMoves.get(moveIndex);
      View view = moveInfo.holder.itemView;
      view.setTranslationY(0);
      view.setTranslationX(0);
      dispatchAnimationFinished(moveInfo.holder);
      pendingMoves.remove(moveIndex);
    }

    // Pending removals need no alpha reset, because animateRemove never changed the alpha.
    for (int removalIndex = pendingRemovals.size() - 1; removalIndex >= 0; removalIndex--) {
      dispatchAnimationFinished(pendingRemovals.get(removalIndex));
      pendingRemovals.remove(removalIndex);
    }

    for (int addIndex = pendingAdditions.size() - 1; addIndex >= 0; addIndex--) {
      RecyclerView.ViewHolder item = pendingAdditions.get(addIndex);
      item.itemView.setAlpha(1);
      dispatchAnimationFinished(item);
      pendingAdditions.remove(addIndex);
    }

    // Both holders of each entry are reset, and the list is cleared after the loop instead of
    // inside it.
    for (int changeIndex = pendingChanges.size() - 1; changeIndex >= 0; changeIndex--) {
      ChangeInfo changeInfo = pendingChanges.get(changeIndex);
      if (changeInfo.oldHolder != null) {
        endChangeAnimationIfNecessary(changeInfo, changeInfo.oldHolder);
      }
      if (changeInfo.newHolder != null) {
        endChangeAnimationIfNecessary(changeInfo, changeInfo.newHolder);
      }
    }
    pendingChanges.clear();

    // If only pending work existed, the method returns without calling dispatchAnimationsFinished.
    if (!isRunning()) {
      return;
    }

    // end batches that are already running
    int listCount;
    for (int moveIndex1 = moveBatches.size() - 1; moveIndex1 >= 0; moveIndex1--) {
      ArrayList<MoveInfo> moveInfos = moveBatches.get(moveIndex1);
      listCount = moveInfos.size() - 1;
      for (int index = listCount; index >= 0; index--) {
        MoveInfo moveInfo = moveInfos.get(index);
        View itemView = moveInfo.holder.itemView;
        itemView.setTranslationY(0);
        itemView.setTranslationX(0);
        dispatchAnimationFinished(moveInfo.holder);
        moveInfos.remove(index);
        if (moveInfos.isEmpty()) {
          moveBatches.remove(moveInfos);
        }
      }
    }

    for (int addIndex = additionBatches.size() - 1; addIndex >= 0; addIndex--) {
      ArrayList<RecyclerView.ViewHolder> additionBatch = additionBatches.get(addIndex);
      for (int index = additionBatch.size() - 1; index >= 0; index--) {
        RecyclerView.ViewHolder item = additionBatch.get(index);
        View view = item.itemView;
        view.setAlpha(1);
        dispatchAnimationFinished(item);
        additionBatch.remove(index);
        if (additionBatch.isEmpty()) {
          additionBatches.remove(additionBatch);
        }
      }
    }

    for (int changeIndex = changeBatches.size() - 1; changeIndex >= 0; changeIndex--) {
      ArrayList<ChangeInfo> changesList = changeBatches.get(changeIndex);
      for (int changeIndex2 = changesList.size() - 1; changeIndex2 >= 0; changeIndex2--) {
        ChangeInfo changeInfo = changesList.get(changeIndex2);
        if (changeInfo.oldHolder != null) {
          endChangeAnimationIfNecessary(changeInfo, changeInfo.oldHolder);
        }
        if (changeInfo.newHolder != null) {
          endChangeAnimationIfNecessary(changeInfo, changeInfo.newHolder);
        }
        if (changesList.isEmpty()) {
          changeBatches.remove(changesList);
        }
      }
    }

    cancelAll(animatingRemovals);
    cancelAll(animatingMoves);
    cancelAll(animatingAdditions);
    cancelAll(animatingChanges);

    // Sent without the isRunning check that dispatchIfFinished makes.
    dispatchAnimationsFinished();
  }

  @Override
  public boolean isRunning() {
    // Covers all eleven lists, so a delayed batch not yet started still counts as running.
    return !pendingAdditions.isEmpty() ||
           !pendingChanges.isEmpty() ||
           !pendingMoves.isEmpty() ||
           !pendingRemovals.isEmpty() ||
           !animatingMoves.isEmpty() ||
           !animatingRemovals.isEmpty() ||
           !animatingAdditions.isEmpty() ||
           !animatingChanges.isEmpty() ||
           !moveBatches.isEmpty() ||
           !additionBatches.isEmpty() ||
           !changeBatches.isEmpty();
  }

  @Override
  public void runPendingAnimations() {

    // Read before any list is cleared, because the later stages use these flags to choose their
    // delays.
    boolean removalsPending = !pendingRemovals.isEmpty();
    boolean movesPending = !pendingMoves.isEmpty();
    boolean changesPending = !pendingChanges.isEmpty();
    boolean additionsPending = !pendingAdditions.isEmpty();

    if (!removalsPending && !movesPending && !additionsPending && !changesPending) {
      // no action, bye...
      return;
    }

    // first removals
    for (final RecyclerView.ViewHolder holder : pendingRemovals) {
      // Fades each removed view to 0; RemoveAnimatorListener restores the alpha and unlists the
      // holder.
      View view = holder.itemView;
      final ViewPropertyAnimator animation = view.animate();
      animatingRemovals.add(holder);
      animation
        .setDuration(getRemoveDuration())
        .alpha(0)
        .setListener(new RemoveAnimatorListener(this, holder, animation, view))
        .start();
    }
    pendingRemovals.clear();

    // next moves
    if (movesPending) {
      // Copied so that moves queued before the runnable fires go into a fresh pending list.
      final ArrayList<MoveInfo> batch = new ArrayList<>();
      batch.addAll(pendingMoves);
      moveBatches.add(batch);
      pendingMoves.clear();
      Runnable run = new Runnable() {
        @Override
        public void run() {
          for (MoveInfo moveInfo : batch) {
            RecyclerView.ViewHolder holder = moveInfo.holder;
            final View view = holder.itemView;
            // animateMove already offset the view by minus the delta, so animating back to 0
            // slides it into place. For example, fromY 100 and toY 40 give deltaY -60, a start
            // translationY of 60, then an animation to 0.
            final int deltaX = moveInfo.toX - moveInfo.fromX;
            final int deltaY = moveInfo.toY - moveInfo.fromY;
            if (deltaX != 0) {
              view.animate().translationX(0);
            }
            if (deltaY != 0) {
              view.animate().translationY(0);
            }
            final ViewPropertyAnimator animation = view.animate();
            animatingMoves.add(holder);
            animation.setDuration(getMoveDuration())
              .setListener(new MoveAnimatorListener(ChangeItemAnimator.this, holder, deltaX, view, deltaY, animation))
              .start();
          }
          // After start, the batch is emptied and dropped, so these items are found only in
          // animatingMoves.
          batch.clear();
          moveBatches.remove(batch);
        }
      };
      // Waits one remove duration while removals fade, and posts the runnable on the first item's
      // view.
      if (removalsPending) {
        View view = batch.get(0).holder.itemView;
        view.postOnAnimationDelayed(run, getRemoveDuration());
      } else {
        run.run();
      }
    }

    // next changes
    if (changesPending) {
      final ArrayList<ChangeInfo> batch = new ArrayList<>();
      batch.addAll(pendingChanges);
      changeBatches.add(batch);
      pendingChanges.clear();
      Runnable run = new Runnable() {
        @Override
        public void run() {
          for (ChangeInfo changeInfo : batch) {
            final RecyclerView.ViewHolder holder1 = changeInfo.oldHolder;
            final View view1 = holder1 == null ? null : holder1.itemView;
            final RecyclerView.ViewHolder holder2 = changeInfo.newHolder;
            final View view2 = holder2 != null ? holder2.itemView : null;

            if (view1 != null) {
              final ViewPropertyAnimator oldViewAnimation = view1.animate().setDuration(getChangeDuration());
              animatingChanges.add(changeInfo.oldHolder);
              // The old view travels toX - fromX and toY - fromY while fading out, and the new
              // view returns to 0 from its animateChange offset while fading in.
              oldViewAnimation.translationX(changeInfo.toX - changeInfo.fromX);
              oldViewAnimation.translationY(changeInfo.toY - changeInfo.fromY);
              oldViewAnimation
                .alpha(0)
                .setListener(new OldHolderAnimatorListener(ChangeItemAnimator.this, changeInfo, oldViewAnimation, view1))
                .start();
            }

            if (view2 != null) {
              final ViewPropertyAnimator newViewAnimation = view2.animate();
              animatingChanges.add(changeInfo.newHolder);
              newViewAnimation
                .translationX(0)
                .translationY(0)
                .setDuration(getChangeDuration())
                .alpha(1)
                .setListener(new NewHolderAnimatorListener(ChangeItemAnimator.this, changeInfo, newViewAnimation, view2))
                .start();
            }
          }
          batch.clear();
          changeBatches.remove(batch);
        }
      };
      // Changes, like moves, wait one remove duration when removals are pending.
      if (removalsPending) {
        View view = batch.get(0).oldHolder.itemView;
        view.postOnAnimationDelayed(run, getRemoveDuration());
      } else {
        run.run();
      }
    }

    // next additions
    if (additionsPending) {
      final ArrayList<RecyclerView.ViewHolder> batch = new ArrayList<>();
      batch.addAll(pendingAdditions);
      additionBatches.add(batch);
      pendingAdditions.clear();
      Runnable run = new Runnable() {
        public void run() {
          for (RecyclerView.ViewHolder holder : batch) {
            final View view = holder.itemView;
            final ViewPropertyAnimator animation = view.animate();
            animatingAdditions.add(holder);
            animation.alpha(1).setDuration(getAddDuration())
              .setListener(new AddAnimatorListener(ChangeItemAnimator.this, holder, view, animation)).start();
          }
          batch.clear();
          additionBatches.remove(batch);
        }
      };
      // Additions wait for the removals plus the longer of moves and changes. For example, remove
      // 120 ms with move and change both 250 ms gives 120 + 250 = 370 ms.
      if (removalsPending || movesPending || changesPending) {
        long removalDuration = removalsPending ? getRemoveDuration() : 0;
        long moveDuration = movesPending ? getMoveDuration() : 0;
        long changeDuration = changesPending ? getChangeDuration() : 0;
        long totalDelay = removalDuration + Math.max(moveDuration, changeDuration);
        View view = batch.get(0).itemView;
        view.postOnAnimationDelayed(run, totalDelay);
      } else {
        run.run();
      }
    }
  }

  @Override
  public boolean animateAdd(RecyclerView.ViewHolder item) {
    setupAnimation(item);
    // Starts at 0.9, so the later fade only covers 0.9 to 1.
    item.itemView.setAlpha(0.9f);
    pendingAdditions.add(item);
    return true;
  }

  @Override
  public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, final int fromLeft, final int fromTop, int toLeft, int toTop) {
    // A reused holder is animated as a plain move.
    if (oldHolder == newHolder) {
      return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
    }
    // Saved before setupAnimation may reset them and restored after it, so the old view leaves
    // from where it currently appears.
    final float prevTranslationX = oldHolder.itemView.getTranslationX();
    final float prevTranslationY = oldHolder.itemView.getTranslationY();
    final float prevAlpha = oldHolder.itemView.getAlpha();
    setupAnimation(oldHolder);
    // The old view's translation is subtracted. For example, top 0 to 100 with translationY 30
    // gives deltaY 70, and the new view starts at -70.
    int deltaX = (int) (toLeft - fromLeft - prevTranslationX);
    int deltaY = (int) (toTop - fromTop - prevTranslationY);
    oldHolder.itemView.setTranslationX(prevTranslationX);
    oldHolder.itemView.setTranslationY(prevTranslationY);
    oldHolder.itemView.setAlpha(prevAlpha);
    setupAnimation(newHolder);
    newHolder.itemView.setTranslationX(-deltaX);
    newHolder.itemView.setTranslationY(-deltaY);
    newHolder.itemView.setAlpha(0);
    pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop));
    return true;
  }

  @Override
  public boolean animateMove(RecyclerView.ViewHolder item, int fromX, int fromY, int toX, int toY) {
    final View view = item.itemView;
    // Leftover translation is read before setupAnimation resets it and moves the start point. For
    // example, fromY 100 with translationY -20 becomes 80.
    fromX += (int) view.getTranslationX();
    fromY += (int) item.itemView.getTranslationY();
    setupAnimation(item);
    int deltaX = toX - fromX;
    int deltaY = toY - fromY;
    // A zero-distance move finishes at once; returning false tells RecyclerView that no
    // runPendingAnimations call is needed for it.
    if (deltaX == 0 && deltaY == 0) {
      dispatchAnimationFinished(item);
      return false;
    }
    if (deltaX != 0) {
      view.setTranslationX(-deltaX);
    }
    if (deltaY != 0) {
      view.setTranslationY(-deltaY);
    }
    pendingMoves.add(new MoveInfo(item, fromX, fromY, toX, toY));
    return true;
  }

  @Override
  public boolean animateRemove(RecyclerView.ViewHolder item) {
    setupAnimation(item);
    pendingRemovals.add(item);
    return true;
  }

  /**
   * Only cancels the view animations; the holders stay in the list.
   */
  public void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
    for (int i = viewHolders.size() - 1; i >= 0; i--) {
      viewHolders.get(i).itemView.animate().cancel();
    }
  }

  public void dispatchIfFinished() {
    if (!isRunning()) {
      dispatchAnimationsFinished();
    }
  }

  /**
   * An entry is dropped only when both its holders are ended, so a change whose other side is
   * still animating stays tracked.
   */
  public final void endChangeAnimations(List<ChangeInfo> infos, RecyclerView.ViewHolder item) {
    for (int index = infos.size() - 1; index >= 0; index--) {
      ChangeInfo changeInfo = infos.get(index);
      if (endChangeAnimationIfNecessary(changeInfo, item)) {
        if (changeInfo.oldHolder == null && changeInfo.newHolder == null) {
          infos.remove(changeInfo);
        }
      }
    }
  }

  /**
   * Returns false for a holder on neither side. Otherwise it clears that side, snaps the view to
   * alpha 1 with no translation, and reports oldItem true only for the old side. newHolder is
   * checked first.
   */
  public final boolean endChangeAnimationIfNecessary(ChangeInfo changeInfo, RecyclerView.ViewHolder holder) {
    boolean oldItem = false;
    if (changeInfo.newHolder == holder) {
      changeInfo.newHolder = null;
    } else if (changeInfo.oldHolder == holder) {
      changeInfo.oldHolder = null;
      oldItem = true;
    } else {
      return false;
    }
    holder.itemView.setAlpha(1);
    holder.itemView.setTranslationX(0);
    holder.itemView.setTranslationY(0);
    dispatchChangeFinished(holder, oldItem);
    return true;
  }

  /**
   * Holders and positions of a pending change animation.
   */
  public static class ChangeInfo {

    /**
     * Set to null as each side is ended; an entry with both sides null is finished.
     */
    public RecyclerView.ViewHolder oldHolder;
    public RecyclerView.ViewHolder newHolder;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;

    public ChangeInfo(RecyclerView.ViewHolder oldHolder_, RecyclerView.ViewHolder newHolder_, int fromX_, int fromY_, int toX_, int toY_) {
      oldHolder = oldHolder_;
      newHolder = newHolder_;
      fromX = fromX_;
      fromY = fromY_;
      toX = toX_;
      toY = toY_;
    }

    @Override
    public String toString() {
      return "ChangeInfo{" +
             "oldHolder=" + oldHolder +
             ", newHolder=" + newHolder +
             ", fromX=" + fromX +
             ", fromY=" + fromY +
             ", toX=" + toX +
             ", toY=" + toY +
             '}';
    }
  }

  /**
   * RecyclerView.ViewHolder wrapper for move/reposition animation
   */
  public static class MoveInfo {

    /**
     * fromX and fromY already include any leftover translation that animateMove added.
     */
    public RecyclerView.ViewHolder holder;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;

    public MoveInfo(RecyclerView.ViewHolder holder_, int fromX_, int fromY_, int toX_, int toY_) {
      holder = holder_;
      fromX = fromX_;
      fromY = fromY_;
      toX = toX_;
      toY = toY_;
    }
  }
}
