/*
 * Binds seven views of CollectionActivity by id: a toolbar, two text views, a close button, a
 * layout holding the title text, a title editor and a gray overlay. unbind sets each of those
 * fields back to null and drops the target. The constructor fails fast when any view is missing or
 * has an unexpected type.
 */
package sandbox.art.sandbox.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class CollectionActivity_ViewBinding implements Unbinder {
    public CollectionActivity target;

    public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
        this.target = target;
        // Each lookup throws when the id is missing from the source hierarchy, and each cast
        // throws when the view has a different class. Either failure names the field it was
        // binding.
        target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'", TextView.class);
        target.description = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'description'"), R.id.description, "field 'description'", TextView.class);
        target.closeButton = Utils.castView(Utils.findRequiredView(source, R.id.close_button, "field 'closeButton'"), R.id.close_button, "field 'closeButton'", ImageButton.class);
        target.titleTextLayout = Utils.castView(Utils.findRequiredView(source, R.id.title_text_layout, "field 'titleTextLayout'"), R.id.title_text_layout, "field 'titleTextLayout'", LinearLayout.class);
        target.editTitle = Utils.castView(Utils.findRequiredView(source, R.id.edit_title, "field 'editTitle'"), R.id.edit_title, "field 'editTitle'", AppCompatEditText.class);
        // The overlay is kept as a plain View, so there is no cast and no type check; it only has
        // to exist.
        target.grayOverlay = Utils.findRequiredView(source, R.id.gray_overlay, "field 'grayOverlay'");
    }

    @Override
    public void unbind() {
        CollectionActivity target = this.target;
        // A second unbind throws, because the first one has already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so no later call can reach it
        // through this binding.
        this.target = null;
        target.toolbar = null;
        target.title = null;
        target.description = null;
        target.closeButton = null;
        target.titleTextLayout = null;
        target.editTitle = null;
        target.grayOverlay = null;
    }
}
