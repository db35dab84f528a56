/*
 * Puts spacing pixels to the right of every view that has an adapter position and sets only the
 * right side; a view at position -1 gets nothing.
 */
package l.a.a.c.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RightSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public RightSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == -1) {
            return;
        }
        outRect.right = spacing;
    }
}
