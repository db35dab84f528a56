package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

/**
 * Requests coloring presets, passing "FEATURED,PAID" as one comma-separated argument.
 */
public final class FeaturedPresetsFetcher implements g.c.e0.e_2 {
    public final ColoringPresetRepository service;

    public FeaturedPresetsFetcher(ColoringPresetRepository service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object o) {
        SandboxRestrictedAPI api = (SandboxRestrictedAPI) o;
        return api.getColoringPresets("FEATURED,PAID");
    }
}
