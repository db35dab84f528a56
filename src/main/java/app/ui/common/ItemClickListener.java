package app.ui.common;

import android.view.View;

public interface ItemClickListener {
    /**
     * Called for a tap on an item view. The position is passed as a boxed Integer.
     */
    void onItemClicked(View view, Integer position);

    /**
     * The adapters' row click: the item at the given adapter position was tapped.
     */
    default void load(View view, int position) {
        onItemClicked(view, position);
    }
}
