/*
 * Click handler for the GDPR alert dialog in a HintsBoardsFragment. It turns off the
 * gdpr_alert_enabled preference, enables GDPR analytics, and opens the first-start board if
 * opening it was deferred. It then starts attribution and enables the Facebook SDK's automatic
 * event logging when that SDK is initialised.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import app.core.AppController;

public final class GdprDialogClickListener implements DialogInterface.OnClickListener {

    public final HintsBoardsFragment fragment;

    public GdprDialogClickListener(HintsBoardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HintsBoardsFragment hintsBoardsFragment = this.fragment;

        hintsBoardsFragment.appSettings.preferences.edit().putBoolean("gdpr_alert_enabled", false).apply();
        hintsBoardsFragment.appSettings.setGdprAnalyticsEnabled(true);
        // DeviceStateConsumer sets isAttached when it held back opening the board because this
        // alert was due.
        if (hintsBoardsFragment.isAttached) {
            String boardId = hintsBoardsFragment.getFirstStartBoardId();
            if (boardId != null) {
                hintsBoardsFragment.openFirstStartBoard(boardId);
            }
        }
        AppController.init(hintsBoardsFragment.getActivity().getApplication()).startAttribution();
        if (com.facebook.FacebookSdk.isInitialized()) {
            try {
                com.facebook.FacebookSdk.setAutoLogAppEventsEnabled(true);
            } catch (Exception unused) {
            }
        }
    }
}
