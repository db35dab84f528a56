/*
 * Sends a tap on a settings action row to the adapter's listener as onMemberActionSelected, with
 * the row position, the SettingsActionCellModel's key, the clicked view and the holder. The tap is
 * skipped when there is no listener or no bound position.
 */
package app.board.preview;

import android.view.View;

import sandbox.art.sandbox.adapters.models.Settings.SettingsActionCellModel;

public final class SettingsActionClickListener implements View.OnClickListener {
    public final SettingsAdapter.ActionViewHolder holder;

    public SettingsActionClickListener(SettingsAdapter.ActionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        SettingsAdapter.ActionViewHolder holder = this.holder;
        SettingsAdapter adapter = holder.adapter;
        if (adapter.listener != null) {
            int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }
            SettingsActionCellModel item = (SettingsActionCellModel) adapter.items.get(position);
            holder.adapter.listener.onMemberActionSelected(position, item.key, v, holder);
        }
    }
}
