/*
 * Opens a single-choice dialog for a tapped appearance row: member 0 edits the activity's theme
 * option, member 1 its view-mode option, and other members do nothing. The dialog is built on the
 * separate host activity, and its listener receives this adapter and the row position so the
 * choice can be applied to that row.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import app.ui.dialogs.SingleChoiceDialog;
import app.board.preview.SettingsAdapter;
import app.ui.common.MemberActionAdapter;

import sandbox.art.sandbox.activities.AppearanceActivity;

public class AppearanceItemClickAdapter extends MemberActionAdapter {

    public final AppearanceActivity appearanceActivity;
    public final Activity activity;

    public AppearanceItemClickAdapter(AppearanceActivity activity, Activity mainActivity) {
        this.appearanceActivity = activity;
        this.activity = mainActivity;
    }

    @Override
    public void onMemberActionSelected(int position, Integer member, View anchor, SettingsAdapter.BaseSettingViewHolder holder) {
        if (member == 0) {
            final SingleChoiceDialog dialog = new SingleChoiceDialog(this.activity, appearanceActivity.themeOption);
            dialog.listener = new ThemeModeSelectedListener(this, position);
            dialog.show();
        } else if (member == 1) {
            final SingleChoiceDialog dialog = new SingleChoiceDialog(this.activity, appearanceActivity.viewModeOption);
            dialog.listener = new ViewModeSelectedListener(this, position);
            dialog.show();
        }
    }
}
