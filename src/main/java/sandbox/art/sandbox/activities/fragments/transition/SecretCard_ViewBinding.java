/*
 * Binds SecretCard's extra views after the base binding has filled the common ones. On unbind it
 * clears them, then hands over to the base unbind. One instance serves one bind-and-unbind cycle.
 */
package sandbox.art.sandbox.activities.fragments.transition;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class SecretCard_ViewBinding extends CommonCard_ViewBinding {

  public SecretCard target;

  public SecretCard_ViewBinding(SecretCard target, View source) {
    // The base binding runs first, so the common views are set before the secret views are looked
    // up.
    super(target, source);
    this.target = target;

    // Each secret view is required: an absent id or a wrong view type throws during construction.
    target.secretLayout = Utils.castView(Utils.findRequiredView(source, R.id.secret_layout, "field 'secretLayout'"), R.id.secret_layout, "field 'secretLayout'", ConstraintLayout.class);
    // Required view, checked but not stored.
    Utils.castView(Utils.findRequiredView(source, R.id.secret_question, "field 'secretQuestion'"), R.id.secret_question, "field 'secretQuestion'", AppCompatImageView.class);
    target.secretSpin = Utils.castView(Utils.findRequiredView(source, R.id.secret_spin, "field 'secretSpin'"), R.id.secret_spin, "field 'secretSpin'", LottieAnimationView.class);
    target.badgeSecret = Utils.castView(Utils.findRequiredView(source, R.id.badge_secret, "field 'badgeSecret'"), R.id.badge_secret, "field 'badgeSecret'", AppCompatImageView.class);
    target.highlightFrame = Utils.castView(Utils.findRequiredView(source, R.id.highlight_frame, "field 'highlightFrame'"), R.id.highlight_frame, "field 'highlightFrame'", ImageView.class);
  }

  @Override
  public void unbind() {
    SecretCard target = this.target;
    if (target == null) {
      // Throws on a second call, and the base unbind is not reached then.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.secretLayout = null;
    target.secretSpin = null;
    target.badgeSecret = null;
    target.highlightFrame = null;

    // Runs last, after this class's own fields are nulled.
    super.unbind();
  }
}
