/*
 * Gives every non-data row of CollectionAdapter the full grid width and each data row one span;
 * with a span count of 3, the top message fills a row while boards sit three across.
 */
package app.board.preview;

import androidx.recyclerview.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final CollectionAdapter adapter;

    public HeaderSpanSizeLookup(CollectionAdapter collectionAdapter) {
        this.adapter = collectionAdapter;
    }

    @Override
    public int getSpanSize(int position) {
        int type = adapter.getItemViewType(position);
        // Top message, progress, hints and congratulations take the full row
        if (type == 2 ||
                type == 1 ||
                type == 4 ||
                type == 5) {
            return adapter.spanCount;
        }
        return 1;
    }
}
