/*
 * Passes a campaign downstream only when canBeUsedNow() is true. The step 4 log shows isEnabled
 * and isActual at this moment, but the decision rests only on canBeUsedNow.
 */
package l.a.a.b.subscription;

import android.util.Log;

import io.reactivex.functions.Predicate;

import sandbox.art.sandbox.repositories.entities.SubsCampaign;

public final class CampaignUsableFilter implements Predicate<SubsCampaign> {
    public final String tag;

    public CampaignUsableFilter(final String tag) {
        this.tag = tag;
    }

    @Override
    public final boolean test(final SubsCampaign subsCampaign) {
        Log.e(this.tag, "[4] Campaign: " + subsCampaign.isEnabled() + " " + subsCampaign.isActual(System.currentTimeMillis()));
        return subsCampaign.canBeUsedNow();
    }
}
