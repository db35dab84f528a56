/*
 * Holds the views of a card that moves between the record screen and the game, bound by
 * ButterKnife from a layout. It also holds a Parcelable CardState with the size, offset, badges
 * and bitmaps the card starts from. Its transition methods return Rx Completables: prepareShow
 * finishes at once, while prepareHide and createAnimationCompletable wrap
 * RecordCardShowOnSubscribe, which receives this card. The bound view fields stay set until
 * onDestroy unbinds them. After that, hide does nothing and isAnimating reports false, because
 * rootCardView is null.
 */
package sandbox.art.sandbox.activities.fragments.transition;

import android.animation.ArgbEvaluator;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;


import app.transition.RecordCardShowOnSubscribe;
import app.transition.TransitionCard;
import app.sandbox.core.ui.cards.transition.TransitionCardDefaults;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public class RecordCard implements TransitionCard {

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
  @BindView(R.id.card_boarder) public LinearLayout cardBorder;
  @BindView(R.id.root_layout) public RelativeLayout rootLayout;
  @BindView(R.id.animation_layout) public LinearLayout animationLayout;
  @BindView(R.id.sliding_layout) public SlidingUpPanelLayout slidingUpPanelLayout;
  @BindView(R.id.controls) public RelativeLayout controls;
  @BindView(R.id.similar_button) public Button similarButton;
  @BindView(R.id.badge_new) public TextView badgeNew;

  /**
   * Supplies the start geometry, badges and bitmaps; getCardBitmap and getPreview read their
   * bitmaps from it.
   */
  public final CardState cardState;

  /**
   * Kept so onDestroy can detach this listener from the observer it was added to; this class reads
   * them but never assigns them.
   */
  public ViewTreeObserver.OnPreDrawListener preDrawListener;
  public ViewTreeObserver viewTreeObserver;

  public Unbinder unbinder;

  public float pendingRadius;

  public RecordCard(View view, CardState cardState, int color) {
    // ButterKnife.bind builds RecordCard_ViewBinding, which fills the @BindView fields and is the
    // Unbinder that onDestroy later calls.
    unbinder = ButterKnife.bind(this, view);

    // Read after binding, because cardView is null until bind has filled it.
    cornerRadius = cardView.getRadius();
    interpolator = new DecelerateInterpolator();
    this.cardState = cardState;
    colorEvaluator = new ArgbEvaluator();
    // Resolved against the view's context, so it follows that context's theme and configuration.
    backgroundColor = ContextCompat.getColor(view.getContext(), R.color.game_background);
  }

  @Override
  public boolean isReady() {
    return TransitionCardDefaults.isReady(this);
  }

  @Override
  public io.reactivex.Completable prepareBoard(final Board board, Bitmap emptyBitmap) {
    // This card has nothing to load, so the Completable completes as soon as it is subscribed.
    return io.reactivex.Completable.complete();
  }

  @Override
  public io.reactivex.Completable createAnimationCompletable() {
    final RecordCardShowOnSubscribe onSubscribe = new RecordCardShowOnSubscribe(this);
    // Completable.create calls the on-subscribe for every subscriber, so each subscription runs
    // the show setup again.
    return io.reactivex.Completable.create(onSubscribe);
  }

  @Override
  public boolean isRevealed() {
    return false;
  }

  @Override
  public void startAnimation() {
  }

  /**
   * The card grows from the record screen into the game, so the entry step is its show animation.
   */
  @Override
  public io.reactivex.Completable prepareHide() {
    return createAnimationCompletable();
  }

  @Override
  public io.reactivex.Completable prepareShow(final Board board, final Bitmap bitmap) {
    return prepareBoard(board, bitmap);
  }

  @Override
  public boolean isAnimating() {
    // True exactly while the views are bound, because unbind nulls rootCardView.
    return rootCardView != null;
  }

  @Override
  public void stopAnimation() {
    hide();
  }

  @Override
  public void hide() {
    // After onDestroy the views are unbound, so there is nothing to hide.
    if (rootCardView == null) {
      return;
    }
    cancelAnimations();
    rootCardView.setVisibility(View.GONE);
  }

  public final void cancelAnimations() {
    // Cancels the running animation, then drops the listener; otherwise a ViewPropertyAnimator
    // listener carries over to the next animation started on this view.
    rootCardView.animate().cancel();
    rootCardView.animate().setListener(null);
  }

  @Override
  public void onDestroy() {
    // Removal is attempted only on an observer that is still alive, since a dead ViewTreeObserver
    // throws when it is used.
    if (cardView != null
        && viewTreeObserver != null
        && viewTreeObserver.isAlive()
        && preDrawListener != null) {
      viewTreeObserver.removeOnPreDrawListener(preDrawListener);
    }
    preDrawListener = null;

    viewTreeObserver = null;

    // This runs before unbinding because it dereferences rootCardView.
    cancelAnimations();

    // Unbinding nulls every bound view field.
    unbinder.unbind();
    unbinder = null;
  }

  @Override
  public Bitmap getCardBitmap() {
    return cardState.grayScaleBitmap;
  }

  @Override
  public Bitmap getPreview() {
    return cardState.userColoredBitmap;
  }

  /**
   * Carries the card's starting state across a Parcel. writeToParcel and the Parcel constructor
   * must keep the same field order, because values are read back by position, not by name.
   */
  public static class CardState implements Parcelable {

    public static final Creator<CardState> CREATOR = new Creator<CardState>() {
      @Override
      public CardState createFromParcel(Parcel in) {
        return new CardState(in);
      }

      @Override
      public CardState[] newArray(int size) {
        return new CardState[size];
      }
    };

    public int translationX;
    public int translationY;
    public boolean isPaid;
    public boolean isAnimated;
    public boolean isHard;
    public int width;
    public int height;
    public Bitmap grayScaleBitmap;
    public Bitmap userColoredBitmap;

    public CardState() {
    }

    public CardState(Parcel in) {
      translationX = in.readInt();
      translationY = in.readInt();
      // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
      // as true.
      isPaid = in.readByte() != 0;
      isAnimated = in.readByte() != 0;
      isHard = in.readByte() != 0;
      width = in.readInt();
      height = in.readInt();
      // A null bitmap is written as a null marker and reads back as null.
      grayScaleBitmap = in.readParcelable(Bitmap.class.getClassLoader());
      userColoredBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(translationX);
      dest.writeInt(translationY);
      dest.writeByte((byte) (isPaid ? 1 : 0));
      dest.writeByte((byte) (isAnimated ? 1 : 0));
      dest.writeByte((byte) (isHard ? 1 : 0));
      dest.writeInt(width);
      dest.writeInt(height);
      dest.writeParcelable(grayScaleBitmap, flags);
      dest.writeParcelable(userColoredBitmap, flags);
    }
  }

}
