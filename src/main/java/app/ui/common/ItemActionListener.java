/*
 * Extends the item click callback with select, long-press and swipe events, each passing the view,
 * its BoardViewHolder and the position.
 */
package app.ui.common;

import android.view.View;

import app.board.preview.CollectionAdapter;

public interface ItemActionListener extends ItemClickListener {
    void onItemSelected(View view, CollectionAdapter.BoardViewHolder holder, Integer position);
    void onItemLongPressed(View view, CollectionAdapter.BoardViewHolder holder, Integer position);
    void onItemSwiped(View view, CollectionAdapter.BoardViewHolder holder, Integer position);
}
