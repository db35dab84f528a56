/*
 * Rx Consumer that publishes each received ColoringPreset to the loader's view model through
 * presetData.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.SoundPresetsLoader;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;

public final class PresetConsumer implements io.reactivex.functions.Consumer {

    public final SoundPresetsLoader loader;

    public PresetConsumer(SoundPresetsLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void accept(Object obj) {
        SoundPresetsLoader lifecycleable = this.loader;
        ColoringPreset preset = (ColoringPreset) obj;
        // setValue replaces whatever preset presetData held before. A non-ColoringPreset input
        // fails the cast first.
        lifecycleable.viewModel.presetData.setValue(preset);
    }
}
