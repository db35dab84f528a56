package app.ui.common;

import android.view.View;

import app.art.core.adapter.CollectionAdapter;

/**
 * Adds selection, long-press and swipe callbacks. Each one receives the collection holder along
 * with the view and position.
 */
public interface ItemActionListener extends ItemClickListener {
    void onItemSelected(View view, CollectionAdapter.CollectionViewHolder holder, Integer position);
    void onItemLongPressed(View view, CollectionAdapter.CollectionViewHolder holder, Integer position);
    void onItemSwiped(View view, CollectionAdapter.CollectionViewHolder holder, Integer position);
}
