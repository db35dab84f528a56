/*
 * Error consumer for sound playback. It turns sound off, marks the sound icon as disabled, clears
 * the selected preset and shows a default error message. The message is shown only when the
 * fragment is in the foreground.
 */
package app.drawing.callbacks;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;
import sandbox.art.sandboyksksb.R;

public final class SoundErrorHandler implements Consumer<Throwable> {
    public final CommonGameFragment fragment;

    public SoundErrorHandler(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable e) {
        this.fragment.presetService.setSoundEnabled(false);
        // Icon state and preset are reset through the view model, so their LiveData observers
        // update the UI.
        this.fragment.viewModel.soundIconData.setValue(SoundIconState.DISABLED);
        this.fragment.viewModel.presetData.setValue(null);
        // In the background the state is still reset, but no message is shown.
        if (!this.fragment.isInBackground) {
            this.fragment.showError(this.fragment.getString(R.string.default_error_text));
        }
    }
}
