/*
 * Settings action listener that only keeps a reference to the settings activity and declares no
 * methods of its own.
 */
package app.listeners;

import sandbox.art.sandbox.activities.SettingsActivity;

public final class SettingsCallbackHolder implements SettingsActivity.SettingsActionListener {
    public final SettingsActivity activity;

    public SettingsCallbackHolder(SettingsActivity activity) {
        this.activity = activity;
    }
}
