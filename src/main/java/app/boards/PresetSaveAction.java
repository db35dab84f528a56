/*
 * Saves the held coloring preset into the repository's selected-preset cache when run as an RxJava
 * Action; an IOException from the cache is thrown out of run.
 */
package app.boards;

import io.reactivex.functions.Action;

import java.io.IOException;

import sandbox.art.sandbox.repositories.entities.ColoringPreset;

public final class PresetSaveAction implements Action {
    public final ColoringPresetRepository repository;
    public final ColoringPreset preset;

    public PresetSaveAction(ColoringPresetRepository coloringPresetRepository, ColoringPreset coloringPreset) {
        this.repository = coloringPresetRepository;
        this.preset = coloringPreset;
    }

    @Override
    public final void run() throws IOException {
        ColoringPresetRepository coloringPresetRepository = this.repository;
        ColoringPreset coloringPreset = this.preset;
        coloringPresetRepository.selectedPresetCache.save(coloringPreset);
    }
}
