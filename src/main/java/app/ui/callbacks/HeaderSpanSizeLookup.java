/*
 * Sets grid span sizes for the RecordFragment list: items of view type 0 fill a whole row and all
 * others take one cell, so with spanCount 3 a type-0 item spans 3.
 */
package app.ui.callbacks;

import androidx.recyclerview.widget.GridLayoutManager;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final RecordFragment fragment;
    public final int spanCount;

    public HeaderSpanSizeLookup(RecordFragment fragment, int spanCount) {
        this.fragment = fragment;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return (fragment.adapter.getItemViewType(position) == 0 ? spanCount : 1);
    }
}
