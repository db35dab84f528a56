/*
 * Selects the tapped palette color through the holder's select method, passing true; unlike the
 * other row listeners, it does not check the adapter position first.
 */
package app.board.preview;

import android.view.View;

import sandbox.art.sandbox.adapters.PaletteViewAdapter;

public final class PaletteClickListener implements View.OnClickListener {
    public final PaletteViewAdapter.ColorViewHolder holder;

    public PaletteClickListener(PaletteViewAdapter.ColorViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.select(true);
    }
}
