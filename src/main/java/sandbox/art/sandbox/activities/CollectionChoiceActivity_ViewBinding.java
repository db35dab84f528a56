/*
 * Binds four views of CollectionChoiceActivity by id: the collections list, the add field, the
 * close button and the title. unbind sets those fields back to null. Any missing or mistyped view
 * makes the constructor throw, and a repeated unbind throws too.
 */
package sandbox.art.sandbox.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class CollectionChoiceActivity_ViewBinding implements Unbinder {
    public CollectionChoiceActivity target;

    public CollectionChoiceActivity_ViewBinding(CollectionChoiceActivity target, View source) {
        this.target = target;
        // Each view is found by its id and cast to the field's declared type. The string names the
        // field in the exception thrown when either step fails.
        target.collectionsView = Utils.castView(Utils.findRequiredView(source, R.id.collections, "field 'collectionsView'"), R.id.collections, "field 'collectionsView'", RecyclerView.class);
        target.addCollection = Utils.castView(Utils.findRequiredView(source, R.id.add_collection, "field 'addCollection'"), R.id.add_collection, "field 'addCollection'", AppCompatEditText.class);
        target.closeButton = Utils.castView(Utils.findRequiredView(source, R.id.close_button, "field 'closeButton'"), R.id.close_button, "field 'closeButton'", ImageButton.class);
        target.title = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        CollectionChoiceActivity target = this.target;
        // Only the first unbind succeeds; the target is nulled before the fields, so a second call
        // hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.collectionsView = null;
        target.addCollection = null;
        target.closeButton = null;
        target.title = null;
    }
}
