/*
 * Smooth scroller built by PaletteSnapHelper: it scrolls at a fixed slow pixel speed and, once the
 * target view is laid out, moves by the helper's snap distance so the item ends aligned with the
 * list's start edge.
 */
package app.palette.panel;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class PaletteSmoothScroller extends LinearSmoothScroller {
    public final PaletteSnapHelper owner;

    public PaletteSmoothScroller(PaletteSnapHelper owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Example: at 480 dpi one pixel takes about 0.146 ms.
        return 70.0F / displayMetrics.densityDpi;
    }

    @Override
    public void onTargetFound(View target, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        int[] distances = owner.calculateDistanceToFinalSnap(
                owner.recyclerView.getLayoutManager(), target);
        int dx = distances[0];
        int dy = distances[1];

        int maxDistance = Math.max(Math.abs(dx), Math.abs(dy));
        int duration    = calculateTimeForScrolling(maxDistance);
        // Dividing by .3356 stretches the time about threefold, 100 ms becoming 298; zero distance
        // gives zero time and no update.
        int time        = (int) Math.ceil((double) duration / .3356);
        if (time > 0) {
            action.update(dx, dy, time, PaletteSnapHelper.decelerateInterpolator);
        }
    }

    /**
     * Until the target is laid out, moves 12000 px along the normalised direction over 2.5 times
     * the 10000 px time; with no direction it jumps to the position and stops.
     */
    @Override
    public void updateActionForInterimTarget(RecyclerView.SmoothScroller.Action action) {
        PointF starting = computeScrollVectorForPosition(getTargetPosition());
        if (starting == null || (starting.x == 0f && starting.y == 0f)) {
            action.jumpTo(getTargetPosition());
            stop();
            return;
        }

        normalize(starting);
        mTargetVector = starting;
        mInterimTargetDx = (int)(starting.x * 10000f);
        mInterimTargetDy = (int)(starting.y * 10000f);

        final int duration = calculateTimeForScrolling(10000);
        action.update((int)(mInterimTargetDx * 1.2f),
                    (int)(mInterimTargetDy * 1.2f),
                    (int)(duration * 2.5f),
                    mLinearInterpolator);
    }
}
