/*
 * Clears the settings screen's local cache once the logout chain emits its success value; the
 * emitted account itself is not used.
 */
package app.listeners;

import sandbox.art.sandbox.activities.SettingsActivity;

/**
 * Notified when the account was logged out.
 */
public final class AccountLogoutConsumer implements io.reactivex.functions.Consumer {
  public final SettingsActivity activity;

  public AccountLogoutConsumer(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object account) {
    activity.clearLocalCache();
  }
}
