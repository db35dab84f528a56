/*
 * Grid layout manager that turns off predictive item animations and keeps one kind of RecyclerView
 * inconsistency error from crashing a vertical scroll. Scrolls pass to the base class. Only an
 * IndexOutOfBoundsException whose message starts with "Inconsistency detected" is logged, reported
 * as an analytics event and absorbed.
 */
package sandbox.art.sandbox.adapters.managers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.microsoft.appcenter.analytics.Analytics;

public class NpaGridLayoutManager extends GridLayoutManager {
    public NpaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            if (e.getMessage() != null && e.getMessage().startsWith("Inconsistency detected")) {
                timber.log.Timber.e(e);
                Analytics.trackEvent("NPA_MANAGER_SCROLL");
                // Returning 0 reports that no pixels were scrolled in this pass.
                return 0;
            } else {
                // Any other index error is rethrown as a new exception with the same message and
                // the original as its cause.
                throw (IndexOutOfBoundsException) new IndexOutOfBoundsException(e.getMessage()).initCause(e);
            }
        }
    }
}
