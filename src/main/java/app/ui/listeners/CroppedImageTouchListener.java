/*
 * Handles touches on the crop view. It disables the editor's color button, restarts the fade, and
 * offers the event to the gesture detector and, for multi-touch, to the scale detector. Events
 * that neither detector consumes drive a one-finger drag that shifts the image matrix. A pending
 * refresh is cancelled on down and move and scheduled again on up or cancel. The matrix is
 * reapplied and the view redrawn after every event.
 */
package app.ui.listeners;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import sandbox.art.sandbox.activities.ImageEditorActivity;
import sandbox.art.sandbox.views.CroppedImageView;

public final class CroppedImageTouchListener implements View.OnTouchListener {
    public final CroppedImageView view;

    public CroppedImageTouchListener(final CroppedImageView croppedImageView) {
        this.view = croppedImageView;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        CroppedImageView imageView = this.view;
        CroppedImageView.Listener cropListener = imageView.listener;
        // A listener of any other type than ImageEditorActivity throws ClassCastException here.
        if (cropListener != null) {
            ((ImageEditorActivity) cropListener).buttonColor.setEnabled(false);
        }
        imageView.resetFade();
        boolean handled = imageView.gestureDetector.onTouchEvent(motionEvent);
        // The scale detector sees only multi-pointer events. It is called before the OR, so it
        // always runs, and a true from the gesture detector is kept.
        if (motionEvent.getPointerCount() > 1) {
            handled = imageView.scaleDetector.onTouchEvent(motionEvent) || handled;
        }
        if (!handled) {
            PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                imageView.cancelRefresh();
                imageView.lastPoint.set(point);
                imageView.startPoint.set(imageView.lastPoint);
                // 1 = dragging
                imageView.mode = 1;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                imageView.mode = 0;
                imageView.scheduleRefresh();
            } else if (action == MotionEvent.ACTION_MOVE) {
                imageView.cancelRefresh();
                if (imageView.mode == 1) {
                    PointF lastPoint = imageView.lastPoint;
                    float deltaX = point.x - lastPoint.x;
                    float deltaY = point.y - lastPoint.y;
                    // The extent passed in is the scaled image size; for example, imageWidth 400
                    // at zoom 1.5 gives 600.
                    float translateX = imageView.scrollIfOverflow(deltaX, imageView.contentWidth, imageView.imageWidth * imageView.zoom);
                    float translateY = imageView.scrollIfOverflow(deltaY, imageView.contentHeight, imageView.imageHeight * imageView.zoom);
                    imageView.matrix.postTranslate(translateX, translateY);
                    // Constraining runs after every shift, so one move event never leaves the
                    // matrix unconstrained.
                    imageView.constrainImage();
                    // Storing this point makes the next move's delta relative to this event, not
                    // to the drag start.
                    imageView.lastPoint.set(point.x, point.y);
                }
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // A second finger lifting ends drag mode, so later moves of the remaining finger
                // do not translate until a new down.
                imageView.mode = 0;
            }
        }
        // Runs for handled and unhandled events alike, so detector-driven changes to the matrix
        // are applied as well.
        imageView.setImageMatrix(imageView.matrix);
        imageView.invalidate();
        return handled;
    }
}
