/*
 * Handles the failure of a settings toggle request by logging it, setting the switch at the given
 * position back to checked, and showing the default error text.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

import app.board.preview.SettingsAdapter;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandboyksksb.R;

public final class SettingsErrorRetryConsumer implements Consumer<Throwable> {
    public final SettingsActivity activity;
    public final int position;

    public SettingsErrorRetryConsumer(SettingsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void accept(Throwable error) {
        Timber.e(error);
        // Returns null when that row is not laid out, in which case instanceof is false and only
        // the message is shown.
        RecyclerView.ViewHolder holder = activity.itemsList.findViewHolderForAdapterPosition(position);
        if (holder instanceof SettingsAdapter.BooleanViewHolder) {
            ((SettingsAdapter.BooleanViewHolder) holder).switcher.setChecked(true);
        }
        // The generic text is shown rather than the throwable's message.
        activity.showError(activity.getResources().getString(R.string.default_error_text));
    }
}
