/*
 * Turns the restricted API client into the preset-stats submit call, serializing the captured
 * preset event batch with StatsManager's gson; flushIfNeeded uses it in flatMap.
 */
package app.stats;

import java.util.List;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

public final class SubmitPresetStatsFunction implements Function {
    public final StatsManager stats;
    public final List events;

    public SubmitPresetStatsFunction(StatsManager stats, List list) {
        this.stats = stats;
        this.events = list;
    }

    @Override
    public final Object apply(Object obj) {
        StatsManager statsManager = this.stats;
        List list = this.events;
        return ((SandboxRestrictedAPI) obj).submitPresetStats(statsManager.gson.toJson(list));
    }
}
