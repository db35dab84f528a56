/*
 * Listens for AppsFlyer conversion data and, on the first launch of a non-organic install, reports
 * campaign details to the backend. The report chain fetches the advertising ID with
 * AdvertisingIdFetcher, maps it through AttributionRequestMapper to a restricted API call built by
 * UtmApiCall, and subscribes with consumers that discard both the result and any error.
 * startTracking2 registers the listener and then starts AppsFlyer tracking with the given key.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;
import java.util.Objects;

import app.boards.SingleIoTransformer;

public class AttributionTracker {

    public void startTracking2(final Application application, String key) {
        AppsFlyerLib.getInstance().registerConversionListener(application.getApplicationContext(),
            new AppsFlyerConversionListener() {
                @Override
                @SuppressLint("CheckResult")
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    // Reports only when af_status is exactly "Non-organic" and is_first_launch is
                    // Boolean true; a string "true" or a missing key skips the report.
                    if (conversionData != null
                        && Objects.equals(conversionData.get("af_status"), "Non-organic")
                        && Objects.equals(conversionData.get("is_first_launch"), true)) {

                        String adSet;
                        String campaign;
                        String keywords;
                        String adSource;
                        // Facebook installs: the ad ID is sent as adId, the campaign ID as
                        // campaign, the ad set ID as keywords, and the source is fixed to
                        // facebook.
                        if (Objects.equals(conversionData.get("is_fb"), true)) {
                            adSet = asString(AttributionTracker.this, conversionData.get("ad_id"));
                            campaign = asString(AttributionTracker.this, conversionData.get("campaign_id"));
                            keywords = asString(AttributionTracker.this, conversionData.get("adset_id"));
                            adSource = "facebook";
                        } else {
                            adSource = asString(AttributionTracker.this, conversionData.get("media_source"));
                            campaign = asString(AttributionTracker.this, conversionData.get("campaign"));
                            keywords = asString(AttributionTracker.this, conversionData.get("af_keywords"));
                            adSet = null;
                        }

                        String appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(application.getApplicationContext());

                        // The result and any error are both discarded, so a failed report is
                        // neither retried nor surfaced.
                        io.reactivex.Single.fromCallable(new AdvertisingIdFetcher(application))
                            .flatMap(new AttributionRequestMapper(application, adSource, campaign, keywords, adSet, appsFlyerUid))
                            .compose(SingleIoTransformer.instance)
                            .subscribe(AcknowledgedConsumer.instance, ErrorIgnoringConsumer.instance);
                    }
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                }
            });
        AppsFlyerLib.getInstance().startTracking(application, key);
    }

    /**
     * Returns the value only if it is a String; null and other types, such as numbers, give null.
     */
    public static String asString(AttributionTracker tracker, Object object) {
        if (object instanceof String) {
            return (String) object;
        }
        return null;
    }
}
