/*
 * Turns each device-state emission into the campaign held by DeviceStateManager and logs step 3 of
 * the tagged chain. The emitted model is only logged, since the campaign is read from the manager
 * through getSubsCampaign2. A null campaign becomes an empty Maybe, which ends this branch with no
 * value and no error.
 */
package l.a.a.b.subscription;

import android.util.Log;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import app.boards.DeviceStateManager;

import sandbox.art.sandbox.api.models.DeviceStateModel;
import sandbox.art.sandbox.repositories.entities.SubsCampaign;

public final class CampaignLookup implements Function<DeviceStateModel, Maybe<SubsCampaign>> {
    public final DeviceStateManager source;
    public final String tag;

    public CampaignLookup(final DeviceStateManager source, final String tag) {
        this.source = source;
        this.tag = tag;
    }

    @Override
    public final Maybe<SubsCampaign> apply(final DeviceStateModel deviceStateModel) {
        final DeviceStateManager source = this.source;
        final String tag = this.tag;
        final SubsCampaign campaign = source.getSubsCampaign2();
        Log.e(tag, "[3] State: " + deviceStateModel + " Campaign: " + campaign);
        Maybe maybe;
        if (campaign == null) {
            maybe = Maybe.empty();
        }
        else {
            maybe = Maybe.just(campaign);
        }
        return maybe;
    }
}
