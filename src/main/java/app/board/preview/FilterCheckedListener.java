/*
 * Handles a switch change on a boolean settings row. When the adapter has a listener and the
 * holder has a position, it stores the new state in that row's SwitchSettingItem and reports the
 * position, the state and the item's key to the listener.
 */
package app.board.preview;

import android.widget.CompoundButton;

import app.settings.items.SwitchSettingItem;

public final class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsAdapter.BooleanViewHolder holder;

    public FilterCheckedListener(SettingsAdapter.BooleanViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SettingsAdapter.BooleanViewHolder holder = this.holder;
        SettingsAdapter adapter = holder.adapter;
        if (adapter.listener != null) {
            int position = holder.getAdapterPosition();
            // A negative position means the holder is not bound to a row, so the change is neither
            // stored nor reported.
            if (position < 0) {
                return;
            }
            SwitchSettingItem item = (SwitchSettingItem) adapter.items.get(position);
            // The row keeps the new state, so the next bind shows it and writes nothing back.
            item.checked = isChecked;
            holder.adapter.listener.onMemberCheckedChanged(position, isChecked, item.key);
        }
    }
}
