/*
 * Handles a tap on a filter suite. It moves the adapter's selection to the tapped position and
 * tells the listener, cast to ImageEditorActivity, to apply that suite. It then redraws both
 * affected items and logs a preset-previewed stat for the selected suite.
 */
package app.board.preview;

import android.view.View;

import sandbox.art.sandbox.activities.ImageEditorActivity;
import sandbox.art.sandbox.adapters.FilterSuitesAdapter;
import sandbox.art.sandbox.image_processing.FilterSuite;
import sandbox.art.sandbox.stats.PresetEvent;

import app.stats.StatsManager;

public final class FilterSuiteClickListener implements View.OnClickListener {
    public final FilterSuitesAdapter.ViewHolder holder;

    public FilterSuiteClickListener(FilterSuitesAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        FilterSuitesAdapter.ViewHolder holder = this.holder;
        int position = holder.getAdapterPosition();
        if (position != -1) {
            FilterSuitesAdapter adapter = holder.adapter;
            // The old selection is saved before it is overwritten, so its item can be redrawn as
            // unselected below.
            int previousPosition = adapter.selectedPosition;
            adapter.selectedPosition = position;
            FilterSuitesAdapter.SuiteListener listener = adapter.listener;
            if (listener != null) {
                ImageEditorActivity activity = (ImageEditorActivity) listener;
                activity.selectedSuiteIndex = position;
                activity.applySelectedSuite();
            }
            // Refresh the previously and the newly selected items
            holder.adapter.notifyItemChanged(previousPosition);
            FilterSuitesAdapter selectedAdapter = holder.adapter;
            selectedAdapter.notifyItemChanged(selectedAdapter.selectedPosition);
            FilterSuitesAdapter suiteAdapter = holder.adapter;
            FilterSuite suite = suiteAdapter.getSuite(suiteAdapter.selectedPosition);
            // No stat is sent when getSuite returns null for the selected position.
            if (suite != null) {
                StatsManager.addPresetEvent(suite.id, PresetEvent.ACTION.PRESET_PREVIEWED);
            }
        }
    }
}
