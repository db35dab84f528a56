/*
 * Converts each (url, file) pair into an empty Observable that completes when fetchToFile has
 * saved the url's content into the file; selectPreset's flatMap feeds it these pairs.
 */
package app.boards;

import androidx.core.util.Pair;

import io.reactivex.functions.Function;

import java.io.File;

public final class PresetLoadMapper implements Function {
    public final ColoringPresetRepository repository;

    public PresetLoadMapper(ColoringPresetRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object apply(final Object args) {
        ColoringPresetRepository svc = this.repository;
        Pair pair = (Pair) args;
        // pair.first must be a String and pair.second a File, or the casts throw
        // ClassCastException.
        return svc.fetchToFile((String) pair.first, (File) pair.second).toObservable();
    }
}
