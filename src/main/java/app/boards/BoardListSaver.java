/*
 * Serves as the final map step of the preset pipeline: it writes the captured preset list to the
 * service's preset cache and emits that list, ignoring its own input.
 */
package app.boards;

import java.io.IOException;
import java.util.List;
import io.reactivex.functions.Function;

public final class BoardListSaver implements Function {
    public final ColoringPresetRepository service;
    public final List list;

    public BoardListSaver(ColoringPresetRepository service, List list) {
        this.service = service;
        this.list = list;
    }

    @Override
    public final Object apply(Object o) throws IOException {
        ColoringPresetRepository service = this.service;
        List list = this.list;
        // An IOException here propagates as the stream's error, and the list is then not emitted.
        service.presetCache.save(list);
        return list;
    }
}
