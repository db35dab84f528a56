/*
 * Handles a tap on a title-with-icon row. With a listener and a bound position, it reports the
 * item's key, the view and the holder through onMemberActionSelected.
 */
package app.board.preview;

import android.view.View;

import app.settings.items.SettingItem;
import app.settings.items.TitleWithIconItem;

public final class ToggleItemClickListener implements View.OnClickListener {
    public final SettingsAdapter.TitleWithIconViewHolder holder;

    public ToggleItemClickListener(SettingsAdapter.TitleWithIconViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        SettingsAdapter.TitleWithIconViewHolder holder = this.holder;
        SettingsAdapter adapter = holder.adapter;
        int position = holder.getAdapterPosition();
        if (adapter.listener != null && position != -1) {
            SettingItem item = adapter.items.get(position);
            // Unlike the other settings listeners, the item is type-checked instead of cast, so a
            // row holding any other SettingItem ignores the tap rather than throwing
            // ClassCastException.
            if (item instanceof TitleWithIconItem) {
                TitleWithIconItem iconItem = (TitleWithIconItem) item;
                holder.adapter.listener.onMemberActionSelected(position, iconItem.key, v, holder);
            }
        }
    }
}
