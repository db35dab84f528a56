/*
 * Ignores the account and emits the closing time stored by BannerClosingTimeSaver. When nothing
 * has been saved, it emits 0, which StaleTimeFilter treats as long past.
 */
package l.a.a.b.subscription;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import app.boards.CommonPreferences;

import sandbox.art.sandbox.repositories.entities.Account;

public final class ClosingTimeMapper implements Function<Account, Maybe<Long>> {
    public static final ClosingTimeMapper INSTANCE;
    
    static {
        INSTANCE = new ClosingTimeMapper();
    }
    
    @Override
    public final Maybe<Long> apply(final Account account) {
        return Maybe.just(CommonPreferences.getInstance().sharedPreferences.getLong("SUBS_BANNER_CLOSING_TIME", 0L));
    }
}
