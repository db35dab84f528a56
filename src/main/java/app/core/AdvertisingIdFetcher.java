/*
 * Callable that looks up the device advertising ID through Google Play services, run by
 * AttributionTracker via Single.fromCallable.
 */
package app.core;

import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.Callable;

public final class AdvertisingIdFetcher implements Callable<String> {
    public final Application application;

    public AdvertisingIdFetcher(Application application) {
        this.application = application;
    }

    @Override
    public final String call() {
        // Starts empty so that any Throwable from the lookup yields an empty string instead of an
        // error in the chain.
        String advertisingId = "";
        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(application.getApplicationContext()).getId();
        } catch (Throwable e) {
        }
        return advertisingId;
    }
}
