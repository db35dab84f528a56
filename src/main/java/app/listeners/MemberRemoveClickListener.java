/*
 * Confirm handler for removing a family member in settings. It starts the wait animation on the
 * row's button and shows loading on the row holder. It then queues a task that loads or fetches
 * the account and passes it to the removal callbacks.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import app.board.preview.SettingsAdapter;
import app.board.AccountOperations;
import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandboyksksb.R;

public final class MemberRemoveClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final ImageButton button;
    public final SettingsAdapter.BaseSettingViewHolder holder;
    public final Account.FamilyMember member;
    public final int position;

    public MemberRemoveClickListener(SettingsActivity activity, ImageButton button, SettingsAdapter.BaseSettingViewHolder holder, Account.FamilyMember member, int position) {
        this.activity = activity;
        this.button = button;
        this.holder = holder;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        button.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale_wait_buttons_anim));
        holder.showLoading();
        AccountOperations familyManager = activity.itemsPresenter;
        // Two different FamilyRemoveCallback classes are used. This package's one is built from
        // the activity, position and holder. The app.board one receives the operations object, the
        // member to remove and that first callback.
        FamilyRemoveCallback callback = new FamilyRemoveCallback(activity, position, holder);
        // The account lookup runs inside the submitted task, on the task queue, rather than
        // directly in this click.
        familyManager.taskQueue.submit(() -> familyManager.repository.getAccountOrFetch(new app.board.FamilyRemoveCallback(familyManager, member, callback)));
    }
}
