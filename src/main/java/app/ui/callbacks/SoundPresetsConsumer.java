/*
 * Rx Consumer that publishes a received List to the loader's view model through presetsData,
 * replacing the previous list.
 */
package app.ui.callbacks;

import java.util.List;

import sandbox.art.sandbox.activities.fragments.SoundPresetsLoader;

public final class SoundPresetsConsumer implements io.reactivex.functions.Consumer {

    public final SoundPresetsLoader loader;

    public SoundPresetsConsumer(SoundPresetsLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void accept(Object obj) {
        SoundPresetsLoader lifecycleable = this.loader;
        List list = (List) obj;
        lifecycleable.viewModel.presetsData.setValue(list);
    }
}
