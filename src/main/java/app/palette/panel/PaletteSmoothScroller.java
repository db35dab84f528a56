package app.palette.panel;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.v.c.o;

public class PaletteSmoothScroller extends o {
    public final PaletteSnapHelper owner;

    public PaletteSmoothScroller(PaletteSnapHelper owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public float g(DisplayMetrics displayMetrics) {
        // Returns 70 divided by the screen density. At 420 dpi that is about 0.167.
        return 70.0F / displayMetrics.densityDpi;
    }

    @Override
    public void d(View target, RecyclerView.z state, RecyclerView.y.a_2 action) {
        int[] distances = owner.a(
                owner.recyclerView.getLayoutManager(), target);
        int dx = distances[0];
        int dy = distances[1];

        int maxDistance = Math.max(Math.abs(dx), Math.abs(dy));
        int duration    = h(maxDistance);
        // The duration is stretched by dividing by 0.3356, so 100 becomes 298. A zero result sets
        // no action.
        int time        = (int) Math.ceil((double) duration / .3356);
        if (time > 0) {
            action.b(dx, dy, time, PaletteSnapHelper.decelerateInterpolator);
        }
    }

    @Override
    public void i(RecyclerView.y.a_2 action) {
        PointF starting = a(this.a);
        // With a null or zero vector there is no direction to scale, so it returns before the
        // scaled step below.
        if (starting == null || (starting.x == 0f && starting.y == 0f)) {
            action.d = this.a;
            e();
            return;
        }

        b(starting);
        k = starting;
        // The vector is scaled by 10000, and the step moves 1.2 times that over 2.5 times the
        // duration. For example, x = 1 gives dx 12000.
        m = (int)(starting.x * 10000f);
        n = (int)(starting.y * 10000f);

        final int duration = h(10000);
        action.b((int)(m * 1.2f),
                    (int)(n * 1.2f),
                    (int)(duration * 2.5f),
                    i);
    }
}
