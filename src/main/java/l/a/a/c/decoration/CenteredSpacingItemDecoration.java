/*
 * Sets horizontal offsets so that columns of fixed width sit centred in the RecyclerView, with the
 * leftover width shared out as equal gaps. No vertical offsets are set.
 */
package l.a.a.c.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CenteredSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int columnWidth;
    public final int spacing;

    public CenteredSpacingItemDecoration(int columnWidth, int spacing) {
        this.columnWidth = columnWidth;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == -1) {
            return;
        }

        // Example: with width 1000, spacing 20 and columnWidth 300, (1000 - 20) / (300 + 20) gives
        // 3 columns.
        int columns = (int) Math.floor((parent.getWidth() - spacing) / (columnWidth + spacing));

        // When not even one column fits, no offsets are set, which also keeps the modulo below
        // from dividing by zero.
        if (columns <= 0) {
            return;
        }

        // For that case (1000 - 900) / 4 gives a gap of 25 px, one before each column and one
        // after the last.
        int extraSpace = (int) ((parent.getWidth() - columnWidth * columns) / (float) (columns + 1));

        int left;
        int right;
        if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
            // The last item
            left = extraSpace / 2;
            // The right offset fills the rest of the row: item 4 of 5 with 3 columns is in column
            // 1, so right = 1000 - 2 * 325 = 350.
            right = parent.getWidth() - (position % columns + 1) * (columnWidth + extraSpace);
        } else {
            if (position % columns == 0) {
                // First in a row
                left = extraSpace;
                right = extraSpace / 2;
            } else if ((position + 1) % columns == 0) {
                // Last in a row
                left = extraSpace / 2;
                right = extraSpace;
            } else {
                left = extraSpace / 2;
                right = extraSpace / 2;
            }
        }

        outRect.set(left, 0, right, 0);
    }
}
