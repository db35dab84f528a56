/*
 * Looks up the required fragment_layout FrameLayout in the source view and stores it on the
 * activity; unbind drops the target reference and that field, and throws if called a second time.
 */
package sandbox.art.sandbox.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

/**
 * Fills the fragment container of SettingsActivity; the list is found by the activity itself.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
    public SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType finds and casts in one step and fails with the field name in its
        // message when the view is absent or is not a FrameLayout.
        target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.fragmentLayout = null;
    }
}
