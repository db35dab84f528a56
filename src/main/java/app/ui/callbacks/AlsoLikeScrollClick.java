/*
 * Click listener for a RecordFragment that scrolls its content list down by half the screen
 * height, but only while the also-like button layout is visible.
 */
package app.ui.callbacks;

import android.content.res.Resources;
import android.view.View;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class AlsoLikeScrollClick implements View.OnClickListener {
    public final RecordFragment fragment;

    public AlsoLikeScrollClick(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RecordFragment recordFragment = this.fragment;
        if (recordFragment.holder.alsoLikeButtonLayout.getVisibility() == View.VISIBLE) {
            // The distance is half the full display height from the system metrics, so a 1920 px
            // display scrolls by 960 px.
            int height = Resources.getSystem().getDisplayMetrics().heightPixels / 2;
            recordFragment.recyclerContent.smoothScrollBy(0, height, null);
        }
    }
}
