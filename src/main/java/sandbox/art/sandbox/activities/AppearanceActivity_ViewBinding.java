/*
 * Binds the two views of AppearanceActivity by id, casting each to its declared type. unbind nulls
 * the views and releases the target.
 */
package sandbox.art.sandbox.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sandbox.art.sandbox.views.AppearanceView;
import sandbox.art.sandboyksksb.R;

public class AppearanceActivity_ViewBinding implements Unbinder {
    public AppearanceActivity target;

    public AppearanceActivity_ViewBinding(AppearanceActivity target, View source) {
        this.target = target;
        // Throws when the id is absent or the view has a different type; the field name in the
        // message identifies which binding failed.
        target.list = Utils.castView(Utils.findRequiredView(source, R.id.list, "field 'list'"), R.id.list, "field 'list'", RecyclerView.class);
        target.preview = Utils.castView(Utils.findRequiredView(source, R.id.preview, "field 'preview'"), R.id.preview, "field 'preview'", AppearanceView.class);
    }

    @Override
    public void unbind() {
        AppearanceActivity target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of acting
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.list = null;
        target.preview = null;
    }
}
