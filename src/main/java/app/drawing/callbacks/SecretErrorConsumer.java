/*
 * Rx error callback. It shows the fragment's controls first and then logs the throwable through
 * Timber, so a failed stream still leaves the controls visible.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.SecretGameFragment;

/**
 * Restores the controls on error and logs it.
 */
public final class SecretErrorConsumer implements io.reactivex.functions.Consumer <Throwable> {

  private final SecretGameFragment fragment;

  public SecretErrorConsumer(SecretGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) {
    fragment.showControls();
    timber.log.Timber.e(throwable);
  }
}
