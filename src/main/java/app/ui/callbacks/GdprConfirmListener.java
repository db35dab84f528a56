/*
 * Handles the GDPR confirm button in HintsBoardsFragment. It turns off the GDPR alert flag and
 * GDPR analytics, opens the first-start board if there is one, stops attribution and dismisses the
 * dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import app.core.AppController;

public final class GdprConfirmListener implements DialogInterface.OnClickListener {
    public final HintsBoardsFragment host;

    public GdprConfirmListener(HintsBoardsFragment instance) {
        this.host = instance;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HintsBoardsFragment instance = this.host;
        instance.appSettings.preferences.edit().putBoolean("gdpr_alert_enabled", false).apply();
        instance.appSettings.setGdprAnalyticsEnabled(false);
        // The first-start board is opened only while the fragment is attached, and only when
        // getFirstStartBoardId returns an id.
        if (instance.isAttached) {
            String targetBoardId = instance.getFirstStartBoardId();
            if (targetBoardId != null) {
                instance.openFirstStartBoard(targetBoardId);
            }
        }
        AppController controller = AppController.init(instance.getActivity().getApplication());
        controller.stopAttribution();
        instance.lifecycleHelper.dismiss();
    }
}
