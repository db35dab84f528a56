/*
 * Spaces the items of a GridLayoutManager grid. An item narrower than a full row gets spacing
 * above it and left and right offsets split by column, so every column keeps the same width. An
 * item that spans the whole row gets no offsets.
 */
package l.a.a.c.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;


    public GridLayoutManager layoutManager;

    public GridItemDecoration(int spacing) {
        super();
        this.spacing = spacing;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The layout manager is cached on first use, must be a GridLayoutManager, and is not
        // looked up again afterwards.
        if (layoutManager == null) {
            layoutManager = (GridLayoutManager) parent.getLayoutManager();
        }
        int spanCount = layoutManager.getSpanCount();

        int position = parent.getChildAdapterPosition(view);
        if (position == -1) {
            return;
        }

        // Only items that do not fill the whole row get offsets
        if (spanCount > layoutManager.getSpanSizeLookup().getSpanSize(position)) {
            int column = layoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
            // Example: with spacing 30 and 3 spans, columns 0, 1 and 2 get left/right of 30/10,
            // 20/20 and 10/30, so each column loses 40 in total.
            outRect.left = spacing -  column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            outRect.top = spacing; // item top
        }
    }
}
