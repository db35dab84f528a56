/*
 * Turns a list of presets into a Single that runs the cover and download steps, then the cleaner
 * with the original list, then saves that list to the cache and emits it.
 */
package app.boards;

import java.util.List;
import java.util.Objects;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class BoardPresetMapper implements Function {
    public final ColoringPresetRepository service;

    public BoardPresetMapper(ColoringPresetRepository service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object o) {
        ColoringPresetRepository service = this.service;
        List presets = (List) o;
        Objects.requireNonNull(presets, "item is null");
        // Lists emitted by the cover step are flattened into single elements, and at most three
        // PresetDownloadMapper streams run at once. A null input fails at once with "item is
        // null".
        return Observable.just(presets)
                .flatMap(new PresetCoverMapper(service))
                .flatMapIterable(ListIdentity.instance)
                .flatMap(new PresetDownloadMapper(service), 3)
                .toList()
                .doOnSuccess(new ColoringPresetCleaner(service, presets))
                .map(new BoardListSaver(service, presets));
    }
}
