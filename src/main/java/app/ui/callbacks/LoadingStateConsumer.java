/*
 * Rx Consumer taking a Disposable, as subscribe hooks receive, that sets a GamePagerFragment's
 * sound icon state to LOADING_PRESET.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.GamePagerFragment;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;
import app.viewmodel.SandboxViewModel;

public final class LoadingStateConsumer implements io.reactivex.functions.Consumer {
    public final GamePagerFragment fragment;

    public LoadingStateConsumer(GamePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        GamePagerFragment fragment = this.fragment;
        // The Disposable is only cast and is never used. A non-Disposable argument fails the cast.
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) obj;
        SandboxViewModel soundIcon = fragment.viewModel;
        SoundIconState soundIconState = SoundIconState.LOADING_PRESET;
        soundIcon.soundIconData.setValue(soundIconState);
    }
}
