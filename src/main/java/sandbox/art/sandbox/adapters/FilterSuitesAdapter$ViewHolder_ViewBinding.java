/*
 * Binds the five child views of a filter-suite list item into the holder's fields, and clears them
 * again on unbind. The constructor looks up each id in the item view and casts it to the field's
 * type. A required view that is absent or of the wrong type makes the bind fail instead of leaving
 * a null field. unbind nulls the fields and can run only once per binding.
 */
package sandbox.art.sandbox.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class FilterSuitesAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets this to null, which marks the binding as cleared.
     */
    public FilterSuitesAdapter.ViewHolder target;

    public FilterSuitesAdapter$ViewHolder_ViewBinding(FilterSuitesAdapter.ViewHolder target, View source) {
        this.target = target;

        target.name = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'", TextView.class);
        target.firstImage = Utils.castView(Utils.findRequiredView(source, R.id.first_image, "field 'firstImage'"), R.id.first_image, "field 'firstImage'", RoundedImageView.class);
        target.secondImage = Utils.castView(Utils.findRequiredView(source, R.id.second_image, "field 'secondImage'"), R.id.second_image, "field 'secondImage'", RoundedImageView.class);
        target.iconPaid = Utils.castView(Utils.findRequiredView(source, R.id.icon_paid, "field 'iconPaid'"), R.id.icon_paid, "field 'iconPaid'", ImageView.class);
        // badgeNew is declared as a plain View, so only the lookup is needed and no cast.
        target.badgeNew = Utils.findRequiredView(source, R.id.badge_new, "field 'badgeNew'");
    }

    @Override
    public void unbind() {
        FilterSuitesAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding is cleared exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.firstImage = null;
        target.secondImage = null;
        target.iconPaid = null;
        target.badgeNew = null;
    }
}
