/*
 * Gives every MemberActionListener callback an empty body, so a caller can subclass it and
 * override only the events it cares about.
 */
package app.ui.common;

import android.view.View;
import android.widget.ImageButton;

import app.board.preview.SettingsAdapter;

import sandbox.art.sandbox.repositories.entities.Account;

/**
 * Any event that is not overridden is dropped silently, and that includes removals.
 */
public class MemberActionAdapter implements MemberActionListener {
    @Override
    public void onMemberRemoved(int position) {}

    @Override
    public void onMemberActionSelected(int position, Integer action, View view, SettingsAdapter.BaseSettingViewHolder holder) {}

    @Override
    public void onMemberCheckedChanged(int position, boolean checked, Integer action) {}

    @Override
    public void onMemberButtonClicked(int position, Account.FamilyMember member, ImageButton imageButton, SettingsAdapter.BaseSettingViewHolder baseSettingViewHolder) {}
}
