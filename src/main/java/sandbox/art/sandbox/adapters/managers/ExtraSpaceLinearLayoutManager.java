/*
 * Linear layout manager whose extra off-screen layout space is set by callers through a public
 * field rather than computed. The field is read on each layout pass, so a new value takes effect
 * on the next layout.
 */
package sandbox.art.sandbox.adapters.managers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExtraSpaceLinearLayoutManager extends LinearLayoutManager {
    public int extraLayoutSpace;

    public ExtraSpaceLinearLayoutManager(Context context) {
        // Defaults to a vertical orientation that is not reversed.
        super(context, VERTICAL, false);
    }

    public ExtraSpaceLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ExtraSpaceLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the field unchanged. At its default of 0 no extra space is requested, even during a
     * smooth scroll where the base class would add some.
     */
    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        return extraLayoutSpace;
    }
}
