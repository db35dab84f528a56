/*
 * Draws divider lines between list items and adds space above the first item of each new view
 * type. getItemOffsets gives every item its own padding plus dividerHeight below it. The first
 * item of a new view type also gets headerHeight plus another dividerHeight above. onDraw then
 * strokes a line above and below each visible child with an antialiased paint.
 */
package l.a.a.c.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.paint.AntialiasedPaint;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint;
    public final int headerHeight;
    public final int dividerHeight;

    public DividerItemDecoration(int headerHeight, int dividerHeight, int dividerColor) {
        this.headerHeight = headerHeight;
        this.dividerHeight = dividerHeight;

        // The stroke width equals dividerHeight, so each line drawn fills the dividerHeight gap
        // reserved in getItemOffsets.
        paint = new AntialiasedPaint(0);
        paint.setColor(dividerColor);
        paint.setStrokeWidth(dividerHeight);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Zeroed first so the early return below reports no offsets.
        outRect.set(0, 0, 0, 0);

        int index = parent.getChildAdapterPosition(view);
        int viewType = parent.getAdapter().getItemViewType(index);
        if (index == -1) {
            return;
        }

        // Example: for types A, A, B, item 2 differs from item 1, so it gets headerHeight +
        // dividerHeight above it on top of its top padding.
        if (index > 0 && parent.getAdapter().getItemViewType(index - 1) != viewType) {
            outRect.set(view.getPaddingLeft(), view.getPaddingTop() + headerHeight + dividerHeight,
                    view.getPaddingRight(), view.getPaddingBottom() + dividerHeight);
        } else {
            outRect.set(view.getPaddingLeft(), view.getPaddingTop(),
                    view.getPaddingRight(), view.getPaddingBottom() + dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            // With dividerHeight 1 the half would be 0, so max puts the top line at least 1 px
            // above the child instead of on its edge.
            canvas.drawLine(0, child.getTop() - Math.max(dividerHeight / 2, 1),  child.getRight(), child.getTop() - Math.max(dividerHeight / 2, 1), paint);
            // Centred half a divider below the bottom, so the stroke covers exactly the gap
            // reserved below the item.
            canvas.drawLine(0, child.getBottom() + dividerHeight / 2, child.getRight(), child.getBottom() + dividerHeight / 2, paint);

        }
    }
}
