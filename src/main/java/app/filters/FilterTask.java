/*
 * Runs every filter of a suite in list order as a Callable, feeding each filter the bitmap the
 * previous one produced and returning the last result. A filter that throws is logged and reported
 * to App Center, and the chain continues with the bitmap it already had.
 */
package app.filters;

import android.graphics.Bitmap;

import com.microsoft.appcenter.crashes.Crashes;

import java.util.concurrent.Callable;

import app.filters.effects.BitmapFilter;
import util.log.Logger;
import sandbox.art.sandbox.image_processing.FilterSuite;

public final class FilterTask implements Callable {
    public final Bitmap bitmap;
    public final FilterSuite suite;

    public FilterTask(FilterSuite suite, Bitmap bitmap) {
        this.suite = suite;
        this.bitmap = bitmap;
    }

    @Override
    public final Object call() {
        Bitmap result = bitmap;
        long start = System.currentTimeMillis();
        for (BitmapFilter filter : suite.filters) {
            try {
                Bitmap filtered = filter.apply(result);
                // A null result counts as no change, so the next filter still gets a valid bitmap.
                if (filtered != null) {
                    result = filtered;
                }
            } catch (Exception e) {
                Logger.error("Error apply filter: " + e);
                Crashes.trackError(e);
            }
        }
        Logger.d("Filters count: " + suite.filters.size() + " exec time: "
                + (System.currentTimeMillis() - start));
        return result;
    }
}
