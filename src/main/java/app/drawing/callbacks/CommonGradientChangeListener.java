package app.drawing.callbacks;

import com.scurab.android.colorpicker.GradientView;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

/**
 * Forwards gradient changes to the fragment.
 */
public final class CommonGradientChangeListener implements GradientView.b_2 {

  private final CommonGameFragment fragment;

  public CommonGradientChangeListener(CommonGameFragment fragment) {
    this.fragment = fragment;
  }

  // Propagate gradient change event to app state.
  @Override public void a(GradientView gradientView, int colorId) {
    // The colorId is ignored; every gradient change triggers the same notification.
    fragment.notifyBoardLoaded();
  }
}
