/*
 * Sends a tap on a settings list row to the adapter listener's onMemberActionSelected, as the
 * action row does, but takes the key from a ListItem. With no listener or a negative position,
 * nothing happens.
 */
package app.board.preview;

import android.view.View;

import app.settings.items.ListItem;

public final class SettingsItemClickListener implements View.OnClickListener {
    public final SettingsAdapter.ListViewHolder holder;

    public SettingsItemClickListener(SettingsAdapter.ListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        SettingsAdapter.ListViewHolder holder = this.holder;
        SettingsAdapter adapter = holder.adapter;
        if (adapter.listener != null) {
            int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }
            ListItem item = (ListItem) adapter.items.get(position);
            holder.adapter.listener.onMemberActionSelected(position, item.key, v, holder);
        }
    }
}
