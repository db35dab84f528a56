/*
 * Maps a restricted API instance to its coloring-presets request with the filter string
 * "FEATURED,PAID". The input must be a SandboxRestrictedAPI.
 */
package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

public final class FeaturedPresetsFetcher implements Function {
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
