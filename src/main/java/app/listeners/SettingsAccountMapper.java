/*
 * Rx Function that discards its input and returns whatever createAccountSingle on the activity's
 * family repository produces, for use in a flatMap-style chain.
 */
package app.listeners;

import sandbox.art.sandbox.activities.SettingsActivity;

public final class SettingsAccountMapper implements io.reactivex.functions.Function {
    public final SettingsActivity activity;

    public SettingsAccountMapper(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final Object apply(Object obj) {
        return this.activity.familyRepository.createAccountSingle();
    }
}
