/*
 * Lists the sound files of one coloring preset that still need downloading, as pairs of URL and
 * local file. Only URLs that pass filterValidUrls are considered.
 */
package app.boards;

import androidx.core.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import sandbox.art.sandbox.repositories.entities.ColoringPreset;

public final class SoundFilesLoader implements Callable<List<Pair>> {
  public final ColoringPresetRepository downloader;
  public final ColoringPreset preset;

  public SoundFilesLoader(ColoringPresetRepository downloader, ColoringPreset preset) {
    this.downloader = downloader;
    this.preset = preset;
  }

  @Override
  public final List<Pair> call() {
    ColoringPresetRepository downloader = this.downloader;
    ColoringPreset preset = this.preset;
    List<Pair> result = new ArrayList<>();
    List<String> urls = downloader.filterValidUrls(preset.getSoundMediaUrls());
    for (String url : urls) {
      File file = downloader.fileStore.getPresetFile(preset.getId(), url);
      // A null file is skipped, and so is a file the store already reports as valid. An empty
      // result means nothing needs loading.
      if (file != null && !downloader.fileStore.isValid(file)) {
        result.add(new Pair(url, file));
      }
    }
    return result;
  }
}
