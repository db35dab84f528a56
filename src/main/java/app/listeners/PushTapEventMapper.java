/*
 * RxJava mapping step that takes the restricted API and submits a PUSH_NOTIFICATION_TAPPED
 * campaign event under the given key. The event object is serialised to JSON by Gson each time
 * apply runs.
 */
package app.listeners;

import com.google.gson.Gson;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import app.stats.EmptyStatsHolder;

public final class PushTapEventMapper implements io.reactivex.functions.Function {
    public final String key;
    public final Gson gson;
    public final EmptyStatsHolder event;

    public PushTapEventMapper(String key, Gson gson, EmptyStatsHolder event) {
        this.key = key;
        this.gson = gson;
        this.event = event;
    }

    @Override
    public Object apply(Object t) {
        return ((SandboxRestrictedAPI) t).submitCampaignEvent(key, "PUSH_NOTIFICATION_TAPPED", gson.toJson(event));
    }
}
