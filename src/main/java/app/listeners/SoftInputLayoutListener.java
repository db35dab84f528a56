/*
 * Resizes the child view to the window's visible height on each global layout, so the child tracks
 * the area left by the soft keyboard. The visible frame, last height and child references are
 * shared fields of SoftInputAssist.
 */
package app.listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import sandbox.art.sandbox.activities.SoftInputAssist;

public final class SoftInputLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SoftInputAssist softInputAssist;

    public SoftInputLayoutListener(SoftInputAssist softInputAssist) {
        this.softInputAssist = softInputAssist;
    }

    @Override
    public final void onGlobalLayout() {
        ViewGroup contentView = softInputAssist.contentView;
        if (contentView != null) {
            contentView.getWindowVisibleDisplayFrame(softInputAssist.visibleFrame);
            int height = softInputAssist.visibleFrame.height();
            // Resize the child only when the visible area height changed
            if (height != softInputAssist.lastVisibleHeight) {
                softInputAssist.childLayoutParams.height = height;
                View child = softInputAssist.childView;
                Rect frame = softInputAssist.visibleFrame;
                child.layout(frame.left, frame.top, frame.right, frame.bottom);
                softInputAssist.childView.requestLayout();
                softInputAssist.lastVisibleHeight = height;
            }
        }
    }
}
