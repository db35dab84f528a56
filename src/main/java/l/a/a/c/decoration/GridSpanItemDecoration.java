package l.a.a.c.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpanItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    // The column count passed to the constructor, whatever the layout manager uses.
    private final int spanCount;


    public GridSpanItemDecoration(int spanCount, int spacing, boolean includeEdge, int span) {
        super();
        this.spacing = spacing;
        this.spanCount = spanCount;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - 0; // item position
        // A negative position clears all four offsets.
        if (position < 0) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            return;
        }
        // The column comes from the position alone, which assumes every item takes one span.
        int column = position % spanCount; // item column

        outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
        outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

        // Only the first row gets a top gap. Every row gets a bottom gap, so rows end up one
        // spacing apart.
        if (position < spanCount) {
            outRect.top = spacing; // item top
        }
        outRect.bottom = spacing; // item bottom
    }
}
