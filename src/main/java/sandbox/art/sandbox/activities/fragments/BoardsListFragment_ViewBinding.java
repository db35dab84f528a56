/*
 * Binds and unbinds the four view fields of BoardsListFragment that ButterKnife fills from the
 * inflated layout. Each view is required, so a layout missing one fails during construction.
 */
package sandbox.art.sandbox.activities.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class BoardsListFragment_ViewBinding implements Unbinder {
    public BoardsListFragment target;

    public BoardsListFragment_ViewBinding(BoardsListFragment target, View source) {
        this.target = target;

        // Each lookup is given the field name used in the error message when the id is absent.
        target.captionLayout = Utils.castView(Utils.findRequiredView(source, R.id.caption_layout, "field 'captionLayout'"), R.id.caption_layout, "field 'captionLayout'", RelativeLayout.class);
        target.captionText = Utils.castView(Utils.findRequiredView(source, R.id.caption_text, "field 'captionText'"), R.id.caption_text, "field 'captionText'", TextView.class);
        target.tapToRetryView = Utils.castView(Utils.findRequiredView(source, R.id.tap_to_retry_view, "field 'tapToRetryView'"), R.id.tap_to_retry_view, "field 'tapToRetryView'", RelativeLayout.class);
        target.filledBackground = Utils.findRequiredView(source, R.id.filled_background, "field 'filledBackground'");
    }

    @Override
    public void unbind() {
        BoardsListFragment target = this.target;
        // A second unbind call throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.captionLayout = null;
        target.captionText = null;
        target.tapToRetryView = null;
        target.filledBackground = null;
    }
}
