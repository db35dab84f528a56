package sandbox.art.sandbox.adapters.managers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExtraSpaceGridLayoutManager extends GridLayoutManager {
    public int extraLayoutSpace;

    /**
     * Creates a GridLayoutManager
     * @param context           Current context, will be used to access resources.
     * @param spanCount         The number of columns in the grid
     * @param orientation       Layout orientation.
     * @param reverseLayout     When set to true, layouts from end to start.
     */
    public ExtraSpaceGridLayoutManager(
        Context context,
        int spanCount,
        int orientation,
        boolean reverseLayout) {

        // simple wrapper for base layout manager
        super(context, spanCount, orientation, reverseLayout);
    }

    public ExtraSpaceGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        return extraLayoutSpace;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
