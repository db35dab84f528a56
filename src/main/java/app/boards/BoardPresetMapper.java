package app.boards;

import java.util.List;
import java.util.Objects;

/**
 * Builds a chain over the given presets: PresetFilter, then PresetSourceMapper, then
 * PresetDownloader. It ends by saving the original, unfiltered list.
 */
public final class BoardPresetMapper implements g.c.e0.e_2 {
    public final ColoringPresetRepository service;

    public BoardPresetMapper(ColoringPresetRepository service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object o) {
        ColoringPresetRepository service = this.service;
        List presets = (List) o;
        // A null list fails here, before any chain is built.
        Objects.requireNonNull(presets, "item is null");
        return new g.c.f0.e.d.n<>(presets)
                .k(new PresetFilter(service))
                .o(PresetSourceMapper.instance)
                .l(new PresetDownloader(service), 3)
                .A()
                .j(new PresetDownloadCleanup(service, presets))
                .n(new BoardListSaver(service, presets));
    }
}
