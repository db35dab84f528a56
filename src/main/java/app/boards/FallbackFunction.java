package app.boards;

public final class FallbackFunction implements g.c.e0.e_2 {
    public final ColoringPresetRepository repository;

    public FallbackFunction(ColoringPresetRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object apply(Object error) {
        // The error is ignored and getPresets() is returned in its place.
        return this.repository.getPresets();
    }
}
