/*
 * Rx Consumer receiving a subscription's Disposable that sets the loader's sound icon to
 * LOADING_PRESETS. The Disposable itself is never used.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.SoundPresetsLoader;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;
import app.viewmodel.SandboxViewModel;

public final class SoundLoadingConsumer implements io.reactivex.functions.Consumer {

    public final SoundPresetsLoader loader;

    public SoundLoadingConsumer(SoundPresetsLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void accept(Object obj) {
        SoundPresetsLoader lifecycleable = this.loader;
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) obj;
        SandboxViewModel soundIcon = lifecycleable.viewModel;
        // Note the plural LOADING_PRESETS state, distinct from the LOADING_PRESET set by
        // LoadingStateConsumer.
        SoundIconState soundIconState = SoundIconState.LOADING_PRESETS;
        soundIcon.soundIconData.setValue(soundIconState);
    }
}
