/*
 * Fills the twelve view fields of CommonCard from the source view when ButterKnife.bind runs in
 * the card's constructor, and nulls all of them in unbind. Ten lookups are required and throw when
 * the id is absent or the view has another class. Because unbind nulls rootCardView, the card's
 * null checks on that field tell whether it has been torn down.
 */
package sandbox.art.sandbox.activities.fragments.transition;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sandbox.art.sandbox.game.GameView;
import sandbox.art.sandboyksksb.R;

/**
 * Binds the card and the game screen views it animates. animation_layout and game_view are
 * optional: the card checks them for null.
 */
public class CommonCard_ViewBinding implements Unbinder {
  public CommonCard target;

  public CommonCard_ViewBinding(CommonCard target, View source) {
    this.target = target;
    // The card treats a null rootCardView as unbound, so this is the field its lifecycle checks
    // depend on.
    target.rootCardView = Utils.findRequiredViewAsType(source, R.id.root_card_view, "field 'rootCardView'", RelativeLayout.class);
    target.grayScaleImage = Utils.findRequiredViewAsType(source, R.id.gray_scale_image, "field 'grayScaleImage'", ImageView.class);
    target.userColoredImage = Utils.findRequiredViewAsType(source, R.id.user_colored_image, "field 'userColoredImage'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.iconPaid = Utils.findRequiredViewAsType(source, R.id.icon_paid, "field 'iconPaid'", ImageView.class);
    target.badgeAnimation = Utils.findRequiredViewAsType(source, R.id.badge_anim_container, "field 'badgeAnimation'", LinearLayout.class);
    target.badgeHard = Utils.findRequiredViewAsType(source, R.id.badge_hard_container, "field 'badgeHard'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    // findOptionalViewAsType leaves null instead of throwing when the id is not in the layout, but
    // it still throws if the view found has the wrong class.
    target.animationLayout = Utils.findOptionalViewAsType(source, R.id.animation_layout, "field 'animationLayout'", LinearLayout.class);
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.controls = Utils.findRequiredViewAsType(source, R.id.controls, "field 'controls'", RelativeLayout.class);
    target.gameView = Utils.findOptionalViewAsType(source, R.id.game_view, "field 'gameView'", GameView.class);
  }

  @Override
  public void unbind() {
    CommonCard target = this.target;
    // A second unbind throws. CommonCard.onDestroy nulls its unbinder right after calling unbind,
    // so it reaches this method only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Once this is null, hide and onDestroy skip their view work, and isReady and isAnimating both
    // report false.
    target.rootCardView = null;
    target.grayScaleImage = null;
    target.userColoredImage = null;
    target.cardView = null;
    target.iconPaid = null;
    target.badgeAnimation = null;
    target.badgeHard = null;
    target.rootLayout = null;
    target.animationLayout = null;
    target.slidingUpPanelLayout = null;
    target.controls = null;
    target.gameView = null;
  }
}
