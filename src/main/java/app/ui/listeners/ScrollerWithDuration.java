/*
 * A Scroller whose scrolls last the configured duration: both startScroll overloads pass the
 * duration field to the five-argument base call.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerWithDuration extends Scroller {

    /**
     * The 300 ms default is replaced by the constructor argument, so it applies only before
     * construction completes.
     */
    public int duration = 300; // scroll duration in milliseconds

    public ScrollerWithDuration(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);
        this.duration = duration;
    }

    @Override public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration); // the requested duration is ignored
    }

}
