/*
 * Consumer used as an error callback that ties a failed wallpaper stream to its RecordFragment,
 * turning the failure into a user-facing message and a crash report.
 */
package app.ui.callbacks;

import com.microsoft.appcenter.crashes.Crashes;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandboyksksb.R;

public final class StaticWallpaperErrorConsumer implements Consumer {
    public final RecordFragment fragment;

    public StaticWallpaperErrorConsumer(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        RecordFragment recordFragment = this.fragment;
        // The cast throws ClassCastException if anything other than a Throwable is passed.
        Throwable th = (Throwable) object;

        // Shows the generic error text first, then passes the throwable to Crashes.
        recordFragment.showError(recordFragment.getResources().getString(R.string.default_error_text));
        Crashes.trackError(th);
    }
}
