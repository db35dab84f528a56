package app.boards;

import android.webkit.URLUtil;

import b.h.h.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sandbox.art.sandbox.repositories.entities.ColoringPreset;

/**
 * Collects the preset covers still to be downloaded, each as a pair of URL and target cache file.
 */
public final class PresetCoverMapper implements g.c.e0.e_2 {
  public final ColoringPresetRepository downloader;

  public PresetCoverMapper(ColoringPresetRepository downloader) {
    this.downloader = downloader;
  }

  @Override
  public final Object apply(Object o) {
    final ColoringPresetRepository downloader = this.downloader;
    final List<b_2> coversToLoad = new ArrayList<>();
    for (ColoringPreset preset : (List<ColoringPreset>) o) {
      String coverUrl = preset.getCoverUrl();
      // A preset whose cover URL is not a valid URL is skipped.
      if (!URLUtil.isValidUrl(coverUrl)) {
        continue;
      }
      File localCover = downloader.fileStore.getCacheFile(preset.getId(), coverUrl);
      // No cache file, or a file already cached, means there is nothing to download.
      if (localCover != null && !downloader.fileStore.isCached(localCover)) {
        coversToLoad.add(new b_2(coverUrl, localCover));
      }
    }
    return new g.c.f0.e.d.n<>(coversToLoad);
  }
}
