/*
 * Second step of the attribution chain: takes the advertising ID emitted by the first Single and
 * replaces it with the restricted API Single, flat-mapped into the UTM request.
 */
package app.core;

import android.app.Application;

import app.api.client.ApiClient;

public final class AttributionRequestMapper implements io.reactivex.functions.Function {
    public final Application application;
    public final String source;
    public final String campaign;
    public final String keywords;
    public final String adId;
    public final String appsFlyerUid;

    public AttributionRequestMapper(Application application, String source, String campaign, String keywords, String adId, String appsFlyerUid) {
        this.application = application;
        this.source = source;
        this.campaign = campaign;
        this.keywords = keywords;
        this.adId = adId;
        this.appsFlyerUid = appsFlyerUid;
    }

    @Override
    public final Object apply(Object o) {
        String advertisingId = (String) o;
        // The captured campaign fields pass unchanged into UtmApiCall, with the incoming
        // advertising ID appended as its last argument.
        return ApiClient.getInstance(application.getApplicationContext()).createRestrictedSingle()
                .flatMap(new UtmApiCall(source, campaign, keywords, adId, appsFlyerUid, advertisingId));
    }
}
