/*
 * Consumer for a RecordFragment that ignores its value. It disables the share buttons, then shows
 * progress on the share button held in the fragment's holder.
 */
package app.ui.callbacks;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class RecordShareProgressConsumer implements Consumer {
    public final RecordFragment fragment;

    public RecordShareProgressConsumer(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        RecordFragment recordFragment = this.fragment;
        recordFragment.setShareButtonsEnabled(false);
        // Same as WallpaperInstallProgressConsumer, except progress always goes on the holder's main share
        // button.
        recordFragment.shareButtonAnimator.showProgress(recordFragment.holder.shareButton, true);
    }
}
