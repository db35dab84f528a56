/*
 * Binds four ImageEditorActivity views by id. Each lookup first requires the view to exist in
 * source and then casts it to the field's type, failing with the quoted field name otherwise.
 * unbind() nulls the fields and the target link, and a second unbind() throws.
 */
package sandbox.art.sandbox.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sandbox.art.sandbox.views.CroppedImageView;
import sandbox.art.sandboyksksb.R;

public class ImageEditorActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); unbind() uses this to detect a repeated call.
     */
    public ImageEditorActivity target;

    /**
     * The order of the lookups does not matter, since each one reads its own id.
     */
    public ImageEditorActivity_ViewBinding(ImageEditorActivity target, View source) {
        this.target = target;
        target.croppedImageView = Utils.castView(Utils.findRequiredView(source, R.id.cropped_image_view, "field 'croppedImageView'"), R.id.cropped_image_view, "field 'croppedImageView'", CroppedImageView.class);
        target.filtersView = Utils.castView(Utils.findRequiredView(source, R.id.filters, "field 'filtersView'"), R.id.filters, "field 'filtersView'", RecyclerView.class);
        target.buttonColor = Utils.castView(Utils.findRequiredView(source, R.id.button_color, "field 'buttonColor'"), R.id.button_color, "field 'buttonColor'", Button.class);
        target.progress = Utils.castView(Utils.findRequiredView(source, R.id.progress, "field 'progress'"), R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ImageEditorActivity target = this.target;
        // Bindings can be cleared once; a repeated unbind() fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.croppedImageView = null;
        target.filtersView = null;
        target.buttonColor = null;
        target.progress = null;
    }
}
