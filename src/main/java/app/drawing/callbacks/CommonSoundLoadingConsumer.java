package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;

/**
 * Switches the sound icon to the loading state when a subscription begins.
 */
public final class CommonSoundLoadingConsumer implements g.c.e0.d_2< g.c.d0.b_2 > {

  private final CommonGameFragment fragment;

  public CommonSoundLoadingConsumer(CommonGameFragment fragment) {
    this.fragment = fragment;
  }

  // Show loading icon when gathering sound presets.
  @Override public void accept(g.c.d0.b_2 disposable) {
    // This is set at subscription time, before any preset result; the disposable itself is not
    // used.
    fragment.viewModel.soundIconData.k(SoundIconState.LOADING_PRESET);
  }
}
