/*
 * Extends the common card with a secret layer: a covering layout, a badge, a spinner and a
 * highlight frame. createAnimationCompletable runs the base animation, then
 * SecretCardShowOnSubscribe, then SecretCardDelayAction, in that order. hide runs
 * SecretCardUpdateRunnable either now or after the running view animation; with no animation set,
 * it scales and fades the secret layout away before falling back to the base hide. The progress
 * methods map a 0-to-1 offset onto the highlight, picture and badge alphas and onto the secret
 * layout's color. A Handler holds delayed work, which hide and onDestroy drop.
 */
package sandbox.art.sandbox.activities.fragments.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.math.MathUtils;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;

import io.reactivex.Completable;


import app.board.preview.CollectionAdapter.BoardViewHolder;
import app.transition.SecretCardDelayAction;
import app.transition.SecretCardShowOnSubscribe;
import app.transition.SecretCardUpdateRunnable;

import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public class SecretCard extends CommonCard {

  @BindView(R.id.secret_layout) public ConstraintLayout secretLayout;
  @BindView(R.id.secret_spin) public LottieAnimationView secretSpin;
  @BindView(R.id.badge_secret) public AppCompatImageView badgeSecret;
  @BindView(R.id.highlight_frame) public ImageView highlightFrame;

  /**
   * new Handler() binds to the constructing thread's Looper, so posted work runs on that thread.
   */
  public final Handler handler = new Handler();

  /**
   * Non-null sends hide through SecretCardUpdateRunnable instead of hideSecretLayout.
   */
  public Animation animation;
  /**
   * Its parity chooses how many more repeats hide allows the running animation.
   */
  public int flipCount;
  /**
   * Set by hide when the card's view animation is still running, instead of running the update at
   * once.
   */
  public Runnable pendingAction;
  public boolean revealed;

  public SecretCard(View view, String heroId, BoardsListFragment fragment, int offset) {
    super(view, heroId, fragment, offset);
  }

  @Override
  public Completable prepareBoard(final Board board, final Bitmap emptyBitmap) {
    // Undoes what bind may have changed: full alpha and a white card background.
    rootCardView.setAlpha(1);
    cardView.setCardBackgroundColor(Color.WHITE);
    BoardViewHolder viewHolder = getViewHolder();
    if (viewHolder != null) {
      // The list item's own secret layout is hidden; when there is no view holder, this step is
      // skipped.
      viewHolder.secretLayout.setVisibility(View.GONE);
    }
    return super.prepareBoard(board, emptyBitmap);
  }

  @Override
  public Completable createAnimationCompletable() {
    final Completable commonCompletable = super.createAnimationCompletable();
    final Completable showSecretCompletable =
        Completable.create(new SecretCardShowOnSubscribe(this));
    // andThen subscribes to each next Completable only after the previous one completes, and an
    // error ends the chain there.
    return commonCompletable.andThen(showSecretCompletable)
        .andThen(Completable.fromAction(new SecretCardDelayAction(this)));
  }

  @Override
  public boolean isRevealed() {
    return revealed;
  }

  @Override
  public void hide() {
    // Drops all delayed work queued on the handler, so none of it acts on the card while it hides.
    handler.removeCallbacksAndMessages(null);

    if (animation != null) {
      final SecretCardUpdateRunnable action = new SecretCardUpdateRunnable(this);
      // With no view animation attached, the update runs now; otherwise it waits in pendingAction.
      if (rootCardView.getAnimation() == null) {
        action.run();
      } else {
        pendingAction = action;
        // The extra repeats depend on the parity of the flip count.
        final int repeatCount = flipCount % 2 == 0 ? 3 : 2;
        // For example, flipCount 4 gives 3 repeats and 5 gives 2.
        animation.setRepeatCount(repeatCount);
      }
    } else {
      hideSecretLayout();
    }
  }

  @Override
  public void cancelAnimations() {
    // Listeners are cleared before cancel, so cancelling does not fire hideSecretLayout's
    // onAnimationCancel, which would call the base hide.
    secretLayout.animate().setListener(null);
    secretLayout.animate().cancel();
    grayScaleImage.animate().setListener(null);
    grayScaleImage.animate().cancel();
    highlightFrame.animate().cancel();
    super.cancelAnimations();
  }

  @Override
  public float getHeaderOffset(BoardViewHolder viewHolder) {
    // This card has no header offset, whatever the view holder.
    return 0;
  }

  @Override
  public void bind(BoardViewHolder viewHolder) {
    super.bind(viewHolder);
    // Copies the list item's secret state: when its secret layout shows, this card shows its own
    // and makes the card background transparent.
    if (viewHolder.secretLayout.getVisibility() == View.VISIBLE) {
      secretLayout.setVisibility(View.VISIBLE);
      cardView.setCardBackgroundColor(Color.TRANSPARENT);
    }
    secretSpin.setVisibility(View.GONE);
    badgeSecret.setVisibility(viewHolder.secretBadge.getVisibility());
  }

  @Override
  public void applySlideOffset(float offset) {
    // The highlight fades twice as fast as the offset rises: 0 gives 1, 0.25 gives 0.5, and 0.5 or
    // more gives 0. The picture's alpha follows the offset directly.
    highlightFrame.setAlpha(MathUtils.clamp(1 - offset * 2, 0, 1));
    grayScaleImage.setAlpha(offset);
    updateOffset(offset);
    updateFade(offset);
  }

  @Override
  public void onDestroy() {
    handler.removeCallbacksAndMessages(null);
    // Both the view animation and the property animator are stopped before the base cleanup runs.
    rootCardView.clearAnimation();
    rootCardView.animate().cancel();
    super.onDestroy();
  }

  @Override
  public void applyRevealProgress(float slideOffset) {
    // Picture alpha goes from 1 at offset 0 to 0.5 at offset 1.
    grayScaleImage.setAlpha(1 - (0.5f * slideOffset));

    // Skipped when the background is white, since blending white into white changes nothing.
    if (Color.WHITE != backgroundColor) {
      // Tripled so the blend finishes within the first third: 0.1 gives 0.3, and 1/3 or more
      // clamps to 1, the full background color.
      float middleOffset = 3 * slideOffset;
      float colorOffset = MathUtils.clamp(middleOffset, 0, 1);
      int color = (int) colorEvaluator.evaluate(colorOffset,
          Color.WHITE, backgroundColor);
      secretLayout.setBackgroundColor(color);
    }
  }

  @Override
  public void applyFadeProgress(float slideOffset) {
    // A null unbinder means the views are already unbound, so work on the bound views is skipped.
    if (unbinder != null) {
      super.applyProgress(slideOffset, false);
      badgeSecret.setAlpha(slideOffset);
    }

    // updateFade runs only while the secret layout is not visible.
    if (secretLayout.getVisibility() != View.VISIBLE) {
      updateFade(slideOffset);
    }
  }

  @Override
  public void bindBoard(Board board, Bitmap emptyBitmap) {
    super.bindBoard(board, emptyBitmap);
    // The tint below rewrites this bitmap's pixels in place, so getCardBitmap returns the tinted
    // bitmap afterwards. Bitmap.setPixel throws for an immutable bitmap.
    Bitmap currentProgressBitmap = getCardBitmap();
    if (currentProgressBitmap != null) {
      applyHighlightTint(currentProgressBitmap);
    }
  }

  @Override
  public void applyProgress(float slideOffset, boolean isOptimized) {
    if (unbinder == null) {
      return;
    }
    super.applyProgress(slideOffset, isOptimized);
    badgeSecret.setAlpha(slideOffset);
  }

  public final void setClipChildrenRecursive(View view, boolean clip) {
    // Walks from the view's parent toward the top of the hierarchy, stopping at the first parent
    // that is not a ViewGroup.
    while (view.getParent() != null && view.getParent() instanceof ViewGroup) {
      ViewGroup parent = (ViewGroup) view.getParent();
      parent.setClipChildren(clip);
      parent.setClipToPadding(clip);
      // setClipToOutline exists only from API 21, hence the version check; only CardView ancestors
      // get it.
      if (parent instanceof CardView && Build.VERSION.SDK_INT >= 21) {
        parent.setClipToOutline(clip);
      }
      view = parent;
    }
  }

  public final void applyHighlightTint(Bitmap currentProgressBitmap) {
    // Every pixel that is not 0 (fully transparent black) becomes the highlight color, making the
    // frame a flat silhouette of the drawn area. The cost grows with pixel count: a 100 by 100
    // bitmap takes 10,000 reads.
    int highlightColor = androidx.core.content.ContextCompat.getColor(rootCardView.getContext(), R.color.game_highlight);
    for (int x = 0; x < currentProgressBitmap.getWidth(); x++) {
      for (int y = 0; y < currentProgressBitmap.getHeight(); y++) {
        int px = currentProgressBitmap.getPixel(x, y);
        if (px != 0) {
          currentProgressBitmap.setPixel(x, y, highlightColor);
        }
      }
    }
    BitmapDrawable highlightDrawable = new BitmapDrawable(
        highlightFrame.getContext().getResources(),
        currentProgressBitmap);
    // No filtering keeps hard pixel edges when the frame is scaled.
    highlightDrawable.setFilterBitmap(false);
    highlightFrame.setImageDrawable(highlightDrawable);
  }

  public final void hideSecretLayout() {
    if (secretLayout != null && secretLayout.getVisibility() == View.VISIBLE) {
      // Ancestor clipping is turned off so the layout, scaled up to 8 times its size, can draw
      // outside its parents.
      setClipChildrenRecursive(secretLayout, false);
      // After a 300 ms delay, the layout fades to 0 and grows to scale 8 over 300 ms.
      secretLayout.animate().alpha(0)
          .scaleX(8)
          .scaleY(8)
          .setStartDelay(300)
          .setDuration(300)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              setClipChildrenRecursive(secretLayout, true);
              // SecretCard.super.hide calls the parent's hide directly, skipping this class's
              // override, so it does not loop back here.
              SecretCard.super.hide();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
              // Cancel also restores clipping and runs the base hide, so the card still hides when
              // the animation is cut short.
              setClipChildrenRecursive(secretLayout, true);
              SecretCard.super.hide();
            }
          })
          .start();
    } else {
      // With no visible secret layout there is nothing to animate, so the base hide runs at once.
      super.hide();
    }
  }
}
