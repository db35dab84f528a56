package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.GamePagerFragment;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;
import app.viewmodel.SandboxViewModel;

/**
 * The incoming value is cast but never read. Every call sets the sound icon to LOADING_PRESET.
 */
public final class LoadingStateConsumer implements g.c.e0.d_2 {
    public final GamePagerFragment fragment;

    public LoadingStateConsumer(GamePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        GamePagerFragment fragment = this.fragment;
        g.c.d0.b_2 disposable = (g.c.d0.b_2) obj;
        SandboxViewModel soundIcon = fragment.viewModel;
        SoundIconState soundIconState = SoundIconState.LOADING_PRESET;
        soundIcon.soundIconData.k(soundIconState);
    }
}
