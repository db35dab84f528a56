/*
 * Runnable that re-enables the record fragment's share buttons; ButtonRevealRunnable posts it with
 * a 500 ms delay.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class ProgressShowRunnable implements Runnable {
  public final RecordFragment fragment;

  public ProgressShowRunnable(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.setShareButtonsEnabled(true);
  }
}
