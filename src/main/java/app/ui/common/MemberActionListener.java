/*
 * Callbacks for member rows that use SettingsAdapter holders, each keyed by row position: a
 * removal, a picked action with its view and holder, a checked toggle for an action, and a button
 * tap carrying the Account.FamilyMember.
 */
package app.ui.common;

import android.view.View;
import android.widget.ImageButton;

import app.board.preview.SettingsAdapter;

import sandbox.art.sandbox.repositories.entities.Account;

public interface MemberActionListener {
    void onMemberRemoved(int position);
    void onMemberActionSelected(int position, Integer action, View view, SettingsAdapter.BaseSettingViewHolder memberViewHolder);
    void onMemberCheckedChanged(int position, boolean checked, Integer action);
    void onMemberButtonClicked(int position, Account.FamilyMember member, ImageButton imageButton,
                               SettingsAdapter.BaseSettingViewHolder baseSettingViewHolder);
}
