package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;

/**
 * Switches the sound icon to the loading state when a subscription begins.
 */
public final class CommonSoundLoadingConsumer implements io.reactivex.functions.Consumer< io.reactivex.disposables.Disposable > {

  private final CommonGameFragment fragment;

  public CommonSoundLoadingConsumer(CommonGameFragment fragment) {
    this.fragment = fragment;
  }

  // Show loading icon when gathering sound presets.
  @Override public void accept(io.reactivex.disposables.Disposable disposable) {
    // This is set at subscription time, before any preset result; the disposable itself is not
    // used.
    fragment.viewModel.soundIconData.setValue(SoundIconState.LOADING_PRESET);
  }
}
