/*
 * Passes the holder's current adapter position to the present adapter's onPresetClicked. The
 * position is sent unchecked, so it can be -1 when the holder is not bound.
 */
package app.board.preview;

import android.view.View;

import sandbox.art.sandbox.adapters.ColoringPresentAdapter;

public final class PresentClickListener implements View.OnClickListener {
    public final ColoringPresentAdapter.ViewHolder holder;

    public PresentClickListener(ColoringPresentAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ColoringPresentAdapter.ViewHolder holder = this.holder;
        holder.adapter.onPresetClicked(holder.getAdapterPosition());
    }
}
