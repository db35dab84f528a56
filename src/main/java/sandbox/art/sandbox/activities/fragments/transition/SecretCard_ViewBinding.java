package sandbox.art.sandbox.activities.fragments.transition;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import d.b.c_2;

import sandbox.art.sandboyksksb.R;

/**
 * The super constructor binds the common fields before the secret ones.
 */
public class SecretCard_ViewBinding extends CommonCard_ViewBinding {

  public SecretCard target;

  public SecretCard_ViewBinding(SecretCard target, View source) {
    super(target, source);
    this.target = target;

    target.secretLayout = c_2.a(c_2.b(source, R.id.secret_layout, "field 'secretLayout'"), R.id.secret_layout, "field 'secretLayout'", ConstraintLayout.class);
    // Required view, checked but not stored.
    c_2.a(c_2.b(source, R.id.secret_question, "field 'secretQuestion'"), R.id.secret_question, "field 'secretQuestion'", AppCompatImageView.class);
    target.secretSpin = c_2.a(c_2.b(source, R.id.secret_spin, "field 'secretSpin'"), R.id.secret_spin, "field 'secretSpin'", LottieAnimationView.class);
    target.badgeSecret = c_2.a(c_2.b(source, R.id.badge_secret, "field 'badgeSecret'"), R.id.badge_secret, "field 'badgeSecret'", AppCompatImageView.class);
    target.highlightFrame = c_2.a(c_2.b(source, R.id.highlight_frame, "field 'highlightFrame'"), R.id.highlight_frame, "field 'highlightFrame'", ImageView.class);
  }

  @Override
  public void unbind() {
    SecretCard target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled first so a repeat call throws. Own fields are cleared before super.unbind, which has
    // its own target and guard.
    this.target = null;

    target.secretLayout = null;
    target.secretSpin = null;
    target.badgeSecret = null;
    target.highlightFrame = null;

    super.unbind();
  }
}
