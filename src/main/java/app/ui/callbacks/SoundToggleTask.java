/*
 * Rx Action that sets a SoundPresetsLoader's sound icon from the boolean fixed at construction,
 * each time it runs.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.SoundPresetsLoader;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;
import app.viewmodel.SandboxViewModel;

public final class SoundToggleTask implements io.reactivex.functions.Action {

    public final SoundPresetsLoader loader;
    public final boolean enabled;

    public SoundToggleTask(SoundPresetsLoader loader, boolean setSelectPresets) {
        this.loader = loader;
        this.enabled = setSelectPresets;
    }

    @Override
    public final void run() {
        SoundPresetsLoader lifecycleable = this.loader;
        boolean audioPresetEnabled = this.enabled;
        SandboxViewModel soundIcon = lifecycleable.viewModel;

        // Example: a task built with true sets ENABLED on every run. One built with false sets
        // DISABLED.
        SoundIconState soundIconState = audioPresetEnabled ? SoundIconState.ENABLED : SoundIconState.DISABLED;
        soundIcon.soundIconData.setValue(soundIconState);
    }
}
