/*
 * Shared stateless RxJava Action that stores the current wall-clock time in milliseconds under
 * SUBS_BANNER_CLOSING_TIME, the key ClosingTimeMapper reads back.
 */
package l.a.a.b.subscription;

import io.reactivex.functions.Action;

import app.boards.CommonPreferences;

public final class BannerClosingTimeSaver implements Action {
    public static final BannerClosingTimeSaver INSTANCE;
    
    static {
        INSTANCE = new BannerClosingTimeSaver();
    }
    
    @Override
    public final void run() {
        final CommonPreferences preferences = CommonPreferences.getInstance();
        final long currentTimeMillis = System.currentTimeMillis();
        preferences.sharedPreferences.edit().putLong("SUBS_BANNER_CLOSING_TIME", currentTimeMillis).apply();
    }
}
