/*
 * Routes a tap on a host member row's button to the settings adapter's listener, passing the row
 * position, the row's HostFamilyItem member, the remove button and the holder. Nothing happens
 * when no listener is set or when the holder has no position.
 */
package app.board.preview;

import android.view.View;

import app.settings.items.HostFamilyItem;

public final class ButtonClickListener implements View.OnClickListener {
    public final SettingsAdapter.HostMemberViewHolder holder;

    public ButtonClickListener(SettingsAdapter.HostMemberViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        SettingsAdapter.HostMemberViewHolder holder = this.holder;
        SettingsAdapter adapter = holder.adapter;
        if (adapter.listener != null) {
            int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }
            HostFamilyItem item =(HostFamilyItem) adapter.items.get(position);
            holder.adapter.listener.onMemberButtonClicked(position, item.member, holder.removeButton, holder);
        }
    }
}
