/*
 * On any preset-loading error, sets presetsData on the loader's view model to null so its
 * observers receive null instead of presets; the throwable itself is not inspected.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.SoundPresetsLoader;

public final class PresetsErrorConsumer implements io.reactivex.functions.Consumer {
    public final SoundPresetsLoader loader;

    public PresetsErrorConsumer(SoundPresetsLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void accept(Object obj) {
        Throwable e = (Throwable) obj;
        this.loader.viewModel.presetsData.setValue(null);
    }
}
