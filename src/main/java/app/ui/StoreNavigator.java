/*
 * Maps a restricted API instance to its account-event call, reporting NAVIGATE_TO_STORE with a
 * JSON body naming GooglePlay as the target.
 */
package app.ui;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class StoreNavigator implements io.reactivex.functions.Function {
    public static final StoreNavigator INSTANCE = new StoreNavigator();

    @Override
    public final Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).trackAccountEvent("NAVIGATE_TO_STORE",
                "{\"target\":\"GooglePlay\"}");
    }
}
