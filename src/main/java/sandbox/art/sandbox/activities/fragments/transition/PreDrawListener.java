/*
 * Prepares the record card's views just before the first frame is drawn, then hands off to
 * RecordCardShowRunnable along with the Rx emitter. On its first callback with the root view
 * bound, it detaches itself and copies the badges, size, offset and bitmaps from the card's
 * CardState onto the views. It then hides the card with zero alpha and posts the show step to the
 * view's message queue.
 */
package sandbox.art.sandbox.activities.fragments.transition;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.core.AppController;
import app.transition.RecordCardShowRunnable;

import io.reactivex.CompletableEmitter;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  public final RecordCard card;
  public final CompletableEmitter emitter;

  public PreDrawListener(RecordCard card, CompletableEmitter emitter) {
    this.card = card;
    this.emitter = emitter;
  }

  @Override
  public boolean onPreDraw() {
    if (card.rootCardView != null) {
      // Removing the listener first makes this setup run only once, even though pre-draw callbacks
      // fire before every frame.
      card.rootCardView.getViewTreeObserver().removeOnPreDrawListener(this);

      card.iconPaid.setVisibility(card.cardState.isPaid ? View.VISIBLE : View.GONE);
      card.badgeAnimation.setVisibility(card.cardState.isAnimated ? View.VISIBLE : View.GONE);
      card.badgeHard.setVisibility(card.cardState.isHard ? View.VISIBLE : View.GONE);
      card.similarButton.setVisibility(View.GONE);
      card.badgeNew.setVisibility(View.GONE);

      ViewGroup.LayoutParams params = card.rootCardView.getLayoutParams();
      // The layout params object is changed in place here, before the posted show step runs.
      params.width = card.cardState.width;
      params.height = (int) Math.ceil(card.cardState.height - 0.0F);
      // With a top-left pivot and unit scale, any later scale change grows from the card's
      // top-left corner, which the state translation places.
      card.rootCardView.setPivotX(0);
      card.rootCardView.setPivotY(0);
      card.rootCardView.setScaleX(1);
      card.rootCardView.setScaleY(1);
      card.rootCardView.setTranslationX(card.cardState.translationX);
      card.rootCardView.setTranslationY(card.cardState.translationY);
      // Zero alpha keeps the card invisible in this frame while it is sized and positioned.
      card.rootCardView.setAlpha(0);

      if (card.cardState.grayScaleBitmap != null) {
        BitmapDrawable drawable = new BitmapDrawable(
            AppController.getContext().getResources(),
            card.cardState.grayScaleBitmap);
        // Turning off filtering keeps hard pixel edges when the bitmap is stretched to the card
        // size.
        drawable.setFilterBitmap(false);
        card.grayScaleImage.setImageDrawable(drawable);
      }

      if (card.cardState.userColoredBitmap != null) {
        BitmapDrawable drawable = new BitmapDrawable(
            AppController.getContext().getResources(),
            card.cardState.userColoredBitmap);
        drawable.setFilterBitmap(false);
        card.userColoredImage.setImageDrawable(drawable);
      }

      // Posting defers the show step until after this draw pass; the emitter is passed along with
      // this listener.
      card.rootCardView.post(new RecordCardShowRunnable(this, emitter));
    }
    // Returning true lets the current frame draw. When rootCardView is null, nothing is set up and
    // the listener stays registered.
    return true;
  }
}
