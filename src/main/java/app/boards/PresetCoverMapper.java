/*
 * From a list of coloring presets, collects each cover URL with its local file when that file
 * still needs loading, then emits the whole list once. Presets whose cover URL is not valid are
 * skipped.
 */
package app.boards;

import android.webkit.URLUtil;

import androidx.core.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class PresetCoverMapper implements Function {
  public final ColoringPresetRepository downloader;

  public PresetCoverMapper(ColoringPresetRepository downloader) {
    this.downloader = downloader;
  }

  @Override
  public final Object apply(Object o) {
    final ColoringPresetRepository downloader = this.downloader;
    final List<Pair> coversToLoad = new ArrayList<>();
    for (ColoringPreset preset : (List<ColoringPreset>) o) {
      String coverUrl = preset.getCoverUrl();
      if (!URLUtil.isValidUrl(coverUrl)) {
        continue;
      }
      File localCover = downloader.fileStore.getPresetFile(preset.getId(), coverUrl);
      // A null file is skipped, and a file the store reports as valid needs no download.
      if (localCover != null && !downloader.fileStore.isValid(localCover)) {
        coversToLoad.add(new Pair(coverUrl, localCover));
      }
    }
    // The list is emitted even when empty, so the next step always receives exactly one item.
    return Observable.just(coversToLoad);
  }
}
