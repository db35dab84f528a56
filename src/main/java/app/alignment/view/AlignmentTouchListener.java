/*
 * Turns drags into grid-stepped moves of the image content and marks which guide lines the moved
 * content lines up with. A down event records the start point and begins a drag. Each move shifts
 * contentMatrix only by whole steps, then rebuilds the content's screen rectangle from its cell
 * bounds. On every event during a drag the guide highlights are recomputed from that rectangle,
 * and the view is redrawn.
 */
package app.alignment.view;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import sandbox.art.sandbox.views.alignment_image.AlignmentImageView;

public final class AlignmentTouchListener implements View.OnTouchListener {
    public final AlignmentImageView imageView;

    public AlignmentTouchListener(AlignmentImageView view) {
        imageView = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                imageView.lastTouchPoint.set(point);
                imageView.downTouchPoint.set(imageView.lastTouchPoint);
                imageView.dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger, not only the last one, ends the drag.
            case MotionEvent.ACTION_POINTER_UP:
                imageView.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (imageView.dragging) {
                    // The offset is measured from lastTouchPoint, the point reached by the last
                    // applied step, not from the previous event, and goes through snapToGrid
                    // before the whole-cell check.
                    float dx = imageView.snapToGrid(point.x - imageView.lastTouchPoint.x);
                    float dy = imageView.snapToGrid(point.y - imageView.lastTouchPoint.y);
                    // move only once the drag covers at least one whole cell
                    if (Math.abs(dx) >= imageView.scale || Math.abs(dy) >= imageView.scale) {
                        imageView.contentMatrix.postTranslate(dx, dy);
                        // lastTouchPoint advances by the applied step rather than jumping to the
                        // finger, so movement not yet applied still counts toward the next step.
                        imageView.lastTouchPoint.offset(dx, dy);
                        float[] origin = imageView.originPoint;
                        origin[0] = 0.0F;
                        origin[1] = 0.0F;
                        // Mapping (0,0) through the matrix gives the content origin in screen
                        // pixels.
                        imageView.contentMatrix.mapPoints(origin);
                        // grid bounds are in cells; convert them to screen pixels
                        imageView.screenBounds.set(imageView.bounds);
                        RectF bounds = imageView.screenBounds;
                        float cellSize = imageView.scale;
                        bounds.top = bounds.top * cellSize + origin[1];
                        // bounds hold the indices of the first and last cells, so 1 is added to
                        // reach the far edge; with scale 10, origin x 30, left 2 and right 5, the
                        // rectangle spans 50 to 90.
                        bounds.bottom = (bounds.bottom + 1.0F) * cellSize + origin[1];
                        bounds.left = bounds.left * cellSize + origin[0];
                        bounds.right = (bounds.right + 1.0F) * cellSize + origin[0];
                    }
                }
                break;
            default:
                break;
        }
        if (imageView.dragging) {
            RectF bounds = imageView.screenBounds;
            float cellSize = imageView.scale;
            // with an odd number of cells the center may be off by one cell
            float toleranceX = (int) Math.floor((bounds.width() + 0.1F) / cellSize) % 2 == 0 ? 0.0F : cellSize;
            imageView.centerGridLines.get(0).highlighted = Math.abs(bounds.centerX() - imageView.getWidth() / 2.0F) <= toleranceX;
            float toleranceY = (int) Math.floor((bounds.height() + 0.1F) / cellSize) % 2 != 0 ? cellSize : 0.0F;
            imageView.centerGridLines.get(1).highlighted = Math.abs(bounds.centerY() - imageView.getHeight() / 2.0F) <= toleranceY;
            // gridLines 0 to 3 are matched against the left, right, top and bottom edges, each
            // within 0.1 pixel.
            imageView.gridLines.get(0).highlighted = Math.abs(bounds.left - imageView.gridLines.get(0).left) < 0.1F;
            imageView.gridLines.get(1).highlighted = Math.abs(bounds.right - imageView.gridLines.get(1).right) < 0.1F;
            imageView.gridLines.get(2).highlighted = Math.abs(bounds.top - imageView.gridLines.get(2).top) < 0.1F;
            imageView.gridLines.get(3).highlighted = Math.abs(bounds.bottom - imageView.gridLines.get(3).bottom) < 0.1F;
        }
        imageView.invalidate();
        // Returning true for every event, the down event included, keeps this listener receiving
        // the rest of the gesture.
        return true;
    }
}
