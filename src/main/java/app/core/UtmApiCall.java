/*
 * Last step of the attribution chain: turns the restricted API object into its utm request, using
 * the campaign fields and IDs captured at construction.
 */
package app.core;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class UtmApiCall implements io.reactivex.functions.Function {
    public final String source;
    public final String campaign;
    public final String keywords;
    public final String adId;
    public final String appsFlyerUid;
    public final String advertisingId;

    public UtmApiCall(String source, String campaign, String keywords, String adId, String appsFlyerUid, String advertisingId) {
        this.source = source;
        this.campaign = campaign;
        this.keywords = keywords;
        this.adId = adId;
        this.appsFlyerUid = appsFlyerUid;
        this.advertisingId = advertisingId;
    }

    @Override
    public final Object apply(Object o) {
        // The second argument is always null; the other values follow constructor order, with
        // advertisingId last.
        return ((SandboxRestrictedAPI) o).utm(source, null, campaign, keywords, adId, appsFlyerUid, advertisingId);
    }
}
