/*
 * Recovers from an error by switching to the repository's presets, ignoring what the error was.
 */
package app.boards;

import io.reactivex.functions.Function;

public final class FallbackFunction implements Function {
    public final ColoringPresetRepository repository;

    public FallbackFunction(ColoringPresetRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object apply(Object error) {
        // The error argument is never inspected.
        return this.repository.getPresets();
    }
}
