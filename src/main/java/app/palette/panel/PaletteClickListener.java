/*
 * Click handler for a palette item. When the item is not yet selected, it clears the adapter's
 * selected position and reports palette position 0 to the adapter's selection listener. It then
 * marks the item selected and enlarges it.
 */
package app.palette.panel;

import android.view.View;

import sandbox.art.sandbox.adapters.PaletteViewAdapter;

public final class PaletteClickListener implements View.OnClickListener {
    public final PaletteItemView paletteController;

    public PaletteClickListener(PaletteItemView paletteController) {
        this.paletteController = paletteController;
    }

    @Override
    public final void onClick(View v) {
        // An already selected item ignores clicks, so repeated taps neither notify again nor
        // rescale.
        if (!paletteController.selected) {
            PaletteViewAdapter adapter = paletteController.adapter;
            if (adapter != null) {
                boolean userAction = false;
                // While position 0 is locked or selection is disabled, nothing changes and the
                // item stays unselected.
                if (!adapter.isLocked(0) && adapter.selectionEnabled) {
                    int oldPosition = adapter.selectedPosition;
                    // Setting -1 before notifyItemChanged lets the old position rebind as
                    // unselected.
                    adapter.selectedPosition = -1;
                    adapter.notifyItemChanged(oldPosition);
                    PaletteColorListener listener = adapter.selectionListener;
                    if (listener != null) {
                        listener.onItemClicked(null, 0);
                    }
                    userAction = true;
                }
                if (userAction) {
                    paletteController.selected = true;
                    paletteController.itemView.setScaleY(1.2f);
                    paletteController.itemView.setScaleX(1.2f);
                }
            }
        }
    }
}
