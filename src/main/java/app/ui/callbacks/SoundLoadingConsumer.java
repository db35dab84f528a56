package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.SoundPresetsLoader;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;
import app.viewmodel.SandboxViewModel;

/**
 * The incoming value is cast but never read. Every call sets the sound icon to LOADING_PRESETS.
 */
public final class SoundLoadingConsumer implements g.c.e0.d_2 {

    public final SoundPresetsLoader loader;

    public SoundLoadingConsumer(SoundPresetsLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void accept(Object obj) {
        SoundPresetsLoader lifecycleable = this.loader;
        g.c.d0.b_2 disposable = (g.c.d0.b_2) obj;
        SandboxViewModel soundIcon = lifecycleable.viewModel;
        SoundIconState soundIconState = SoundIconState.LOADING_PRESETS;
        soundIcon.soundIconData.k(soundIconState);
    }
}
