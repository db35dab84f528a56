/*
 * Turns the restricted API client into the board-stats submit call, sending the captured event
 * batch as a JSON string from StatsManager's gson; flushIfNeeded uses it in flatMap.
 */
package app.stats;

import java.util.List;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

public final class SubmitBoardStatsFunction implements Function {
    public final StatsManager stats;
    public final List events;

    public SubmitBoardStatsFunction(StatsManager stats, List list) {
        this.stats = stats;
        this.events = list;
    }

    @Override
    public final Object apply(Object obj) {
        StatsManager statsManager = this.stats;
        List list = this.events;
        return ((SandboxRestrictedAPI) obj).submitBoardStats(statsManager.gson.toJson(list));
    }
}
