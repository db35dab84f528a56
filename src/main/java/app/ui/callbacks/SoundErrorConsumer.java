/*
 * Rx error Consumer for GamePagerFragment sound loading. It turns sound off in the progress
 * controller, sets the sound icon to DISABLED and clears the selected preset.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.GamePagerFragment;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;
import sandbox.art.sandboyksksb.R;
import app.viewmodel.SandboxViewModel;

public final class SoundErrorConsumer implements io.reactivex.functions.Consumer {
    public final GamePagerFragment fragment;

    public SoundErrorConsumer(GamePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        GamePagerFragment fragment = this.fragment;
        // The Throwable is cast but otherwise unused. The same fallback state applies whatever the
        // error is.
        Throwable error = (Throwable) obj;
        fragment.progressController.setSoundEnabled(false);
        SandboxViewModel soundIcon = fragment.viewModel;
        SoundIconState soundIconState = SoundIconState.DISABLED;
        soundIcon.soundIconData.setValue(soundIconState);
        fragment.viewModel.presetData.setValue(null);
        // A paused fragment gets the state changes silently, with no error message shown.
        if (!fragment.paused) {
            fragment.showError(fragment.getString(R.string.default_error_text));
        }

    }
}
