/*
 * Tidies the preset files on disk after a preset list arrives, in three steps that each depend on
 * the previous one. It first replaces the cached selected preset with the listed preset that has
 * the same id, so the cache holds the newer data. It then deletes files inside each listed
 * preset's directory that its media URLs no longer name. Finally it removes whole directories
 * under the store root that belong neither to a listed preset nor to the selected preset.
 */
package app.boards;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Re-selects the current preset from the given presets and removes stored files and preset
 * directories that are no longer referenced.
 */
public final class ColoringPresetCleaner implements Consumer {
    public final ColoringPresetRepository repository;
    /**
     * The list handled by accept is this constructor list, not the value passed to accept.
     */
    public final List presets;

    public ColoringPresetCleaner(ColoringPresetRepository repository,
                                 List presets) {
        this.repository = repository;
        this.presets = presets;
    }

    /**
     * The argument is ignored and the presets from the constructor are used instead.
     */
    @Override
    public final void accept(Object list) {
        try {
            ColoringPreset selected = repository.selectedPresetCache.load();
            if (selected != null) {
                for (ColoringPreset preset : (List<ColoringPreset>) presets) {
                    // The match is by id only, so the cached preset is replaced by the listed
                    // version even when other fields differ.
                    if (Objects.equals(preset.getId(), selected.getId())) {
                        repository.selectedPresetCache.save(preset);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A failing cache load or save is only logged, so the file cleanup below still runs.
            Timber.e(e);
        }

        // Remove media files that the presets no longer use
        for (ColoringPreset preset : (List<ColoringPreset>) presets) {
            // Only URLs that pass the repository's filter count as kept media; files for URLs it
            // drops are deleted below.
            List<String> fileNames = repository.filterValidUrls(preset.getMediaUrls());
            ArrayList<File> mediaFiles = new ArrayList<>();
            for (String fileName : fileNames) {
                File file = repository.fileStore.getPresetFile(preset.getId(), fileName);
                if (file != null) {
                    mediaFiles.add(file);
                }
            }
            ArrayList<File> storedFiles = new ArrayList<>();
            File presetDirectory = repository.fileStore.getPresetDir(preset.getId());
            if (presetDirectory != null) {
                // Takes plain files only, so subdirectories inside a preset directory are never
                // deleted by this step.
                File[] files = presetDirectory.listFiles(File::isFile);
                if (files != null) {
                    storedFiles.addAll(Arrays.asList(files));
                }
            }
            for (File file : storedFiles) {
                // File.equals compares abstract paths, so a kept file must resolve to the same
                // path string as the one listed here.
                if (mediaFiles.contains(file)) {
                    continue;
                }
                file.delete();
            }
        }

        // Remove directories of presets that are neither listed nor selected
        ArrayList<File> keptDirectories = new ArrayList<>();
        for (ColoringPreset preset : (List<ColoringPreset>) presets) {
            File presetDirectory = repository.fileStore.getPresetDir(preset.getId());
            if (presetDirectory != null) {
                keptDirectories.add(presetDirectory);
            }
        }
        ColoringPreset selected = null;
        try {
            // Loaded again because the first step may have replaced the cached selection.
            selected = repository.selectedPresetCache.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selected != null) {
            File presetDirectory = repository.fileStore.getPresetDir(selected.getId());
            if (presetDirectory != null) {
                keptDirectories.add(presetDirectory);
            }
        }
        ArrayList<File> directories = new ArrayList<>();
        // Only the direct subdirectories of the root are candidates for removal.
        File[] storedDirectories = repository.fileStore.root.listFiles(File::isDirectory);
        if (storedDirectories != null) {
            directories.addAll(Arrays.asList(storedDirectories));
        }
        for (File directory : directories) {
            if (keptDirectories.contains(directory)) {
                continue;
            }
            // Files are deleted first because File.delete cannot remove a directory that still has
            // entries.
            if (directory != null && directory.exists()) {
                File[] files = directory.listFiles();
                for (File file : files) {
                    file.delete();
                }
                directory.delete();
            }
        }
    }
}
