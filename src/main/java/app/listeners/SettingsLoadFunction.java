/*
 * Maps a received auth token model to whatever the settings activity's family repository returns
 * from accountFromToken for that token.
 */
package app.listeners;

import io.reactivex.functions.Function;
import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.api.models.AuthTokenModel;

public final class SettingsLoadFunction implements Function {
    public final SettingsActivity activity;

    public SettingsLoadFunction(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object object) {
        AuthTokenModel model = (AuthTokenModel) object;
        return activity.familyRepository.accountFromToken(model.getToken());
    }
}
