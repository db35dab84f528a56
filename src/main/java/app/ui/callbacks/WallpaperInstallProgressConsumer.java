/*
 * Consumer for a RecordFragment that ignores its value. It disables the share buttons and shows
 * progress on the button passed to the constructor, so the caller chooses which button shows it.
 */
package app.ui.callbacks;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.views.LottieButton;

public final class WallpaperInstallProgressConsumer implements Consumer {
    public final RecordFragment fragment;
    public final LottieButton button;

    public WallpaperInstallProgressConsumer(RecordFragment fragment, LottieButton currentButton) {
        this.fragment = fragment;
        this.button = currentButton;
    }

    @Override
    public final void accept(Object object) {
        this.fragment.setShareButtonsEnabled(false);
        this.fragment.shareButtonAnimator.showProgress(this.button, true);
    }
}
