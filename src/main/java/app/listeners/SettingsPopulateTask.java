/*
 * Builds the settings list in the caller's items list, mutating it in place, and installs it in a
 * RecyclerView. When error is null, it stores the account on the activity. It then adds the
 * account title, username and email (only for a non-null account), followed by a spacer, the
 * appearance title and the family items. When a listener is given, it appends the basic section:
 * the toggles, transfer, GDPR, privacy and support rows, a subscription footer for family hosts
 * and a delete-account row for logged-in GDPR users. It then builds a SettingsAdapter over the
 * whole list.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.board.preview.SettingsAdapter;
import app.settings.items.EmptySettingItem;
import app.settings.items.FooterItem;
import app.settings.items.SwitchSettingItem;
import app.settings.items.TitleItem;
import app.settings.items.TitleWithIconItem;

import java.util.ArrayList;
import java.util.Objects;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.activities.SettingsActivity.SettingsActionListener;
import sandbox.art.sandbox.adapters.models.Settings.SettingsActionCellModel;
import sandbox.art.sandbox.adapters.models.Settings.SettingsActionCellModel.SettingsActionCellModelType;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandboyksksb.R;

public final class SettingsPopulateTask implements Runnable {
    public final SettingsActivity activity;
    public final Throwable error;
    public final Account account;
    public final ArrayList items;
    public final SettingsActionListener listener;

    public SettingsPopulateTask(SettingsActivity settingsActivity, Throwable error, Account account, ArrayList arrayList, SettingsActionListener settingsActionListener) {
        this.activity = settingsActivity;
        this.error = error;
        this.account = account;
        this.items = arrayList;
        this.listener = settingsActionListener;
    }

    @Override
    public final void run() {
        SettingsActivity settingsActivity = this.activity;
        Throwable error = this.error;
        Account account = this.account;
        ArrayList arrayList = this.items;
        SettingsActionListener settingsActionListener = this.listener;
        Objects.requireNonNull(settingsActivity);
        // isFamilyHost stays false for a null account, so no subscription footer is added in that
        // case.
        boolean isFamilyHost = false;
        // On error the whole account section is skipped, and settingsActivity.account keeps its
        // previous value. The basic section below is still built if a listener exists.
        if (error == null) {
            settingsActivity.account = account;
            if (account != null) {
                arrayList.add(new TitleItem(settingsActivity.getResources().getString(R.string.settings_title_account)));
                arrayList.add(settingsActivity.createUsernameCell(settingsActivity.account.getUsername()));
                arrayList.add(settingsActivity.createEmailCell(settingsActivity.account.getEmail()));
            }
            arrayList.add(new EmptySettingItem());
            arrayList.add(new TitleWithIconItem(SettingsActionCellModelType.NORMAL, settingsActivity.getResources().getString(R.string.settings_appearance), Integer.valueOf(11)));
            arrayList.addAll(settingsActivity.buildFamilyItems());
        }
        // Without a listener, neither the basic section nor the adapter is created, so any items
        // added above stay only in the list.
        if (settingsActionListener != null) {
            if (account != null && account.isFamilyHost()) {
                isFamilyHost = true;
            }
            ArrayList basicItems = new ArrayList();
            basicItems.add(new TitleItem(settingsActivity.getResources().getString(R.string.settings_title_basic)));
            // The model is stored on the activity before it is added, so the same object is both
            // in the list and reachable through doubleTapModel.
            settingsActivity.doubleTapModel = settingsActivity.buildDoubleTapModel();
            basicItems.add(settingsActivity.doubleTapModel);
            basicItems.add(new SwitchSettingItem(settingsActivity.accountPresenter.isActiveSquare(), settingsActivity.getResources().getString(R.string.settings_backlight_enabled), Integer.valueOf(13)));
            basicItems.add(new SwitchSettingItem(settingsActivity.accountPresenter.isMagnifierEnabled(), settingsActivity.getResources().getString(R.string.settings_magnifier_enabled), Integer.valueOf(14)));
            basicItems.add(new SwitchSettingItem(settingsActivity.accountPresenter.isAutoSwitchColor(), settingsActivity.getResources().getString(R.string.settings_auto_switch_color_enabled), Integer.valueOf(15)));
            // One empty TitleItem is used as a spacer, and the same instance is added at two
            // positions in the list.
            TitleItem titleItem = new TitleItem("");
            basicItems.add(titleItem);
            SettingsActionCellModelType settingsActionCellModelType = SettingsActionCellModelType.NORMAL;
            basicItems.add(new SettingsActionCellModel(settingsActionCellModelType, settingsActivity.getString(R.string.settings_transferring_pictures), Integer.valueOf(7)));
            basicItems.add(titleItem);
            // isGdprApplicable is checked twice: here for the analytics switch, and again below
            // for the delete-account row.
            if (settingsActivity.featureFlags.isGdprApplicable()) {
                basicItems.add(new SwitchSettingItem(settingsActivity.accountPresenter.isGdprAnalyticsEnabled(), settingsActivity.getResources().getString(R.string.settings_gdpr_text), Integer.valueOf(10)));
            }
            basicItems.add(new SettingsActionCellModel(settingsActionCellModelType, settingsActivity.getResources().getString(R.string.settings_actions_privacy), Integer.valueOf(6)));
            basicItems.add(new SettingsActionCellModel(settingsActionCellModelType, settingsActivity.getResources().getString(R.string.settings_actions_support), Integer.valueOf(1)));
            if (isFamilyHost) {
                // The subscription info text is formatted with the link text inserted. The link
                // text is also passed separately to the FooterItem.
                String format = String.format(settingsActivity.getResources().getString(R.string.settings_subs_info), new Object[]{settingsActivity.getResources().getString(R.string.settings_subs_info_link_text)});
                String string = settingsActivity.getResources().getString(R.string.settings_subs_info_link_text);
                basicItems.add(new FooterItem(format, string, 1));
            }
            // This reads settingsActivity.account, which is set above only when error is null. On
            // the error path it uses whatever account the activity already held.
            if (settingsActivity.featureFlags.isGdprApplicable() && settingsActivity.account != null && settingsActivity.account.isLoggedIn()) {
                basicItems.add(new TitleItem(""));
                basicItems.add(new SettingsActionCellModel(SettingsActionCellModelType.DESTRUCTIVE, settingsActivity.getString(R.string.settings_delete_account_title), Integer.valueOf(12)));
            }
            // Basic items are appended after any account items, so the account section always
            // comes first in the list.
            arrayList.addAll(basicItems);
            // The listener must be a SettingsCallbackHolder, or this cast throws
            // ClassCastException. The adapter is installed on that holder's activity, which need
            // not be settingsActivity.
            SettingsActivity listenerActivity = ((SettingsCallbackHolder) settingsActionListener).activity;
            Objects.requireNonNull(listenerActivity);
            // The same activity is both the adapter's constructor argument and its listener.
            listenerActivity.adapter = new SettingsAdapter(arrayList, listenerActivity);
            listenerActivity.adapter.listener = listenerActivity;
            listenerActivity.itemsList.setAdapter(listenerActivity.adapter);
            // Orientation 1 is vertical, and false keeps the layout in normal, non-reversed order.
            listenerActivity.itemsList.setLayoutManager(new LinearLayoutManager(listenerActivity, 1, false));
            ((androidx.recyclerview.widget.DefaultItemAnimator) listenerActivity.itemsList.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }
}
