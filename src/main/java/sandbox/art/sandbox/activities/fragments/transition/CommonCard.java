package sandbox.art.sandbox.activities.fragments.transition;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.internal.operators.completable.CompletableCreate;

import app.board.preview.CollectionAdapter.BoardViewHolder;
import app.image.AppUtils;
import app.transition.CommonCardHideOnSubscribe;
import app.transition.CommonCardShowOnSubscribe;
import app.transition.CommonCardShowRunnable;
import app.transition.TransitionCard;

import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.game.GameView;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

/**
 * Transition card that grows from the list item of heroId to the game screen and shrinks back to
 * it. The list item is looked up in the given fragment each time it is needed.
 */
public class CommonCard implements TransitionCard {

  public final DecelerateInterpolator interpolator;

  public final float cornerRadius;
  public final ArgbEvaluator colorEvaluator;
  public final int backgroundColor;

  @BindView(R.id.root_card_view) public RelativeLayout rootCardView;
  @BindView(R.id.gray_scale_image) public ImageView grayScaleImage;
  @BindView(R.id.user_colored_image) public ImageView userColoredImage;
  @BindView(R.id.card_view) public CardView cardView;
  @BindView(R.id.icon_paid) public ImageView iconPaid;
  @BindView(R.id.badge_anim_container) public LinearLayout badgeAnimation;
  @BindView(R.id.badge_hard_container) public LinearLayout badgeHard;
  @BindView(R.id.root_layout) public RelativeLayout rootLayout;
  @BindView(R.id.animation_layout) public LinearLayout animationLayout;
  @BindView(R.id.sliding_layout) public SlidingUpPanelLayout slidingUpPanelLayout;
  @BindView(R.id.controls) public RelativeLayout controls;
  @BindView(R.id.game_view) public GameView gameView;

  public final String heroId;
  public final BoardsListFragment fragment;
  /** Extra height in dp below the board, besides the palette panel. */
  public final int offset;

  public int[] targetPosition;
  public float headerOffset;
  public ValueAnimator animator;

  public Bitmap cardBitmap;
  public Bitmap previewBitmap;

  public PreDrawListener preDrawListener;
  public ViewTreeObserver viewTreeObserver;

  public Unbinder unbinder;

  /**
   * Views are bound first because cornerRadius reads cardView.
   */
  public CommonCard(View view, String heroId, BoardsListFragment fragment, int offset) {
    unbinder = ButterKnife.bind(this, view);

    cornerRadius = cardView.getRadius();
    interpolator = new DecelerateInterpolator();
    colorEvaluator = new ArgbEvaluator();
    backgroundColor = ContextCompat.getColor(view.getContext(), R.color.game_background);
    this.heroId = heroId;
    this.fragment = fragment;
    this.offset = offset;
  }

  public BoardViewHolder findHolder() {
    if (fragment == null || heroId == null) {
      return null;
    }
    return fragment.findVisibleViewHolder(heroId);
  }

  public BoardViewHolder getViewHolder() {
    return findHolder();
  }

  /**
   * The item's position relative to rootLayout; {0, 0} without an item.
   */
  public int[] getTargetPosition(BoardViewHolder holder) {
    if (holder == null || rootLayout == null) {
      return new int[] {0, 0};
    }
    int[] itemLocation = new int[2];
    int[] rootLocation = new int[2];
    holder.itemView.getLocationInWindow(itemLocation);
    rootLayout.getLocationInWindow(rootLocation);
    return new int[] {itemLocation[0] - rootLocation[0], itemLocation[1] - rootLocation[1]};
  }

  /**
   * The collapsed palette panel (60 dp for an animated board, 72 dp otherwise) plus offset.
   */
  public float getHeaderOffset(BoardViewHolder viewHolder) {
    boolean animated = viewHolder.animContainer.getVisibility() == View.VISIBLE;
    return AppUtils.dpToPx((animated ? 60.0f : 72.0f) + offset);
  }

  /**
   * Copies the item's images and badges and puts the card, still transparent, over the item.
   */
  public void bind(BoardViewHolder viewHolder) {
    cardBitmap = copyBitmap(viewHolder.grayScaleImage.getDrawable());
    previewBitmap = copyBitmap(viewHolder.userColoredImage.getDrawable());
    setBitmap(grayScaleImage, cardBitmap);
    setBitmap(userColoredImage, previewBitmap);

    iconPaid.setVisibility(viewHolder.paidIcon.getVisibility());
    badgeAnimation.setVisibility(viewHolder.animContainer.getVisibility());
    badgeHard.setVisibility(viewHolder.hardContainer.getVisibility());

    ViewGroup.LayoutParams params = rootCardView.getLayoutParams();
    params.width = viewHolder.itemView.getWidth();
    params.height = viewHolder.itemView.getHeight();
    rootCardView.setLayoutParams(params);
    rootCardView.setPivotX(0);
    rootCardView.setPivotY(0);
    rootCardView.setScaleX(1);
    rootCardView.setScaleY(1);
    rootCardView.setTranslationX(targetPosition[0]);
    rootCardView.setTranslationY(targetPosition[1]);
    rootCardView.setAlpha(0);
  }

  /**
   * Shows the board as it is now: emptyBitmap (when given) or the board's gray preview, and its
   * coloured mask.
   */
  public void bindBoard(Board board, Bitmap emptyBitmap) {
    if (board == null) {
      return;
    }
    Bitmap gray = emptyBitmap != null ? emptyBitmap : board.getPreviewGray();
    cardBitmap = gray != null ? gray.copy(Bitmap.Config.ARGB_8888, true) : null;
    previewBitmap = board.getPreviewUserMask();
    setBitmap(grayScaleImage, cardBitmap);
    setBitmap(userColoredImage, previewBitmap);
  }

  public final Bitmap copyBitmap(Drawable drawable) {
    if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
      // A mutable copy, since a secret card tints it in place.
      return ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
    }
    return null;
  }

  public final void setBitmap(ImageView imageView, Bitmap bitmap) {
    if (bitmap == null) {
      imageView.setImageDrawable(null);
      return;
    }
    BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
    // Filtering off keeps pixel edges hard when scaled.
    drawable.setFilterBitmap(false);
    imageView.setImageDrawable(drawable);
  }

  /**
   * The grow from the list item, run when subscribed.
   */
  public Completable createAnimationCompletable() {
    return new CompletableCreate(new CommonCardShowOnSubscribe(this));
  }

  public Completable getEnterTransition() {
    return createAnimationCompletable();
  }

  @Override
  public Completable prepareHide() {
    return createAnimationCompletable();
  }

  /**
   * The shrink back to the list item, run when subscribed.
   */
  public Completable prepareBoard(final Board board, final Bitmap emptyBitmap) {
    return new CompletableCreate(new CommonCardHideOnSubscribe(this, board, emptyBitmap));
  }

  @Override
  public Completable prepareShow(final Board board, final Bitmap bitmap) {
    return prepareBoard(board, bitmap);
  }

  public boolean isRevealed() {
    return false;
  }

  @Override
  public boolean isReady() {
    return rootCardView != null && findHolder() != null;
  }

  @Override
  public boolean isAnimating() {
    return rootCardView != null;
  }

  @Override
  public void startAnimation() {
  }

  @Override
  public void stopAnimation() {
    hide();
  }

  public void hide() {
    // rootCardView is null after unbind, so hide does nothing once the card is destroyed.
    if (rootCardView == null) {
      return;
    }
    cancelAnimations();
    rootCardView.setVisibility(View.GONE);
  }

  /**
   * Cancelling before clearing the listener lets the current listener still receive its cancel
   * callback.
   */
  public void cancelAnimations() {
    rootCardView.animate().cancel();
    rootCardView.animate().setListener(null);
    if (animator != null) {
      animator.cancel();
    }
  }

  /**
   * Grow, 1 to 0: the badges and the corner radius go away.
   */
  public void applyAlpha(float value) {
    applyProgress(value, true);
  }

  /**
   * Grow, animated fraction 0 to 1.
   */
  public void applyPosition(float fraction) {
    applyRevealProgress(fraction);
  }

  /**
   * Shrink, animated fraction 0 to 1.
   */
  public void applyScale(float fraction) {
    applySlideOffset(fraction);
  }

  /**
   * The grayscale image dims to half and the background blends from white to the game colour.
   */
  public void applyRevealProgress(float slideOffset) {
    grayScaleImage.setAlpha(1 - (0.5f * slideOffset));
    if (Color.WHITE != backgroundColor) {
      cardView.setCardBackgroundColor((int) colorEvaluator.evaluate(slideOffset, Color.WHITE, backgroundColor));
    }
  }

  /**
   * The reverse of applyRevealProgress, with the badges coming back.
   */
  public void applySlideOffset(float offset) {
    grayScaleImage.setAlpha(0.5f + (0.5f * offset));
    updateOffset(offset);
    updateFade(offset);
  }

  public void updateOffset(float offset) {
    if (Color.WHITE != backgroundColor) {
      cardView.setCardBackgroundColor((int) colorEvaluator.evaluate(offset, backgroundColor, Color.WHITE));
    }
  }

  public void updateFade(float offset) {
    iconPaid.setAlpha(offset);
    badgeAnimation.setAlpha(offset);
    badgeHard.setAlpha(offset);
  }

  public void applyFadeProgress(float slideOffset) {
    if (unbinder != null) {
      applyProgress(slideOffset, false);
    }
  }

  /**
   * Badge alpha, and with withRadius the corner radius too; a radius under one pixel snaps to 0.
   */
  public void applyProgress(float value, boolean withRadius) {
    if (unbinder == null) {
      return;
    }
    updateFade(value);
    if (withRadius) {
      float radius = value * cornerRadius;
      cardView.setRadius(radius < 1.0f ? 0.0f : radius);
    }
  }

  @Override
  public Bitmap getCardBitmap() {
    return cardBitmap;
  }

  @Override
  public Bitmap getPreview() {
    return previewBitmap;
  }

  @Override
  public void onDestroy() {
    // A dead ViewTreeObserver throws on removal.
    if (viewTreeObserver != null && viewTreeObserver.isAlive() && preDrawListener != null) {
      viewTreeObserver.removeOnPreDrawListener(preDrawListener);
    }
    preDrawListener = null;
    viewTreeObserver = null;

    if (rootCardView != null) {
      cancelAnimations();
    }
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  /**
   * One-shot listener that puts the card over the list item before the first draw, then posts the
   * grow.
   */
  public static class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final CommonCard card;
    public final BoardViewHolder holder;
    public final CompletableEmitter emitter;

    public PreDrawListener(CommonCard card, BoardViewHolder holder, CompletableEmitter emitter) {
      this.card = card;
      this.holder = holder;
      this.emitter = emitter;
    }

    @Override
    public boolean onPreDraw() {
      if (card.rootCardView != null) {
        card.rootCardView.getViewTreeObserver().removeOnPreDrawListener(this);
        card.bind(holder);
        // Posted so it runs after layout applies the new size.
        card.rootCardView.post(new CommonCardShowRunnable(this, holder, emitter));
      }
      return true;
    }
  }
}
