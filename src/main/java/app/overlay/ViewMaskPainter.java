package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Paints the areas of a container view that lie outside a target view.
 */
public final class ViewMaskPainter {
    public final View container;
    /**
     * Edges come from getLeft, getTop, getRight and getBottom, which are relative to the target's
     * parent, so the bands line up only when the container is that parent.
     */
    public final View target;
    public final Rect rect;

    public ViewMaskPainter(final View container, final View target) {
        this.container = container;
        this.target = target;
        rect = new Rect();
    }

    /**
     * Full-width band from the target's bottom down; for a 1000x800 container and a target bottom
     * of 400, it covers 0,400 to 1000,800.
     */
    public final void drawBelow(Canvas canvas, Paint paint) {
        canvas.drawRect(0.0F, target.getBottom(), container.getMeasuredWidth(), container.getMeasuredHeight(), paint);
    }

    /**
     * The left and right bands span the full height and overlap the top and bottom bands at the
     * corners, so translucent paint is doubled there.
     */
    public final void drawLeft(Canvas canvas, Paint paint) {
        canvas.drawRect(0.0F, 0.0F, target.getLeft(), container.getMeasuredHeight(), paint);
    }

    public final void drawAbove(Canvas canvas, Paint paint) {
        canvas.drawRect(0.0F, 0.0F, container.getMeasuredWidth(), target.getTop(), paint);
    }

    public final void drawRight(Canvas canvas, Paint paint) {
        canvas.drawRect(target.getRight(), 0.0F, container.getMeasuredWidth(), container.getMeasuredHeight(), paint);
    }
}
