/*
 * Handles a failed wallpaper install by showing the default error text on the record fragment and
 * reporting the throwable through Crashes.trackError.
 */
package app.ui.callbacks;

import com.microsoft.appcenter.crashes.Crashes;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandboyksksb.R;

public final class WallpaperInstallErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
  public final RecordFragment fragment;

  public WallpaperInstallErrorConsumer(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Throwable t) {
    RecordFragment fragment = this.fragment;
    fragment.showError(fragment.getResources().getString(R.string.default_error_text));
    Crashes.trackError(t);
  }
}
