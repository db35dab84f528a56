/*
 * Turns a (url, file) pair into an Observable that downloads the url into the file through
 * fetchToFile. The Observable emits no items and completes once the file is written.
 */
package app.boards;

import androidx.core.util.Pair;

import io.reactivex.functions.Function;

import java.io.File;

public final class PresetDownloadMapper implements Function {
    public final ColoringPresetRepository repository;

    public PresetDownloadMapper(ColoringPresetRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object apply(final Object args) {
        ColoringPresetRepository svc = this.repository;
        Pair pair = (Pair) args;
        return svc.fetchToFile((String) pair.first, (File) pair.second).toObservable();
    }
}
