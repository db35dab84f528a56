/*
 * Fills the seven view fields of a hint item's holder from the item view, and clears them on
 * unbind. Each id is looked up in source. grayImage, userImage, animation and card are cast to
 * ImageView, SimpleDraweeView or CardView. gradient, whiteBackground and preloadBackground stay
 * plain Views. unbind nulls every field and throws if the target was already cleared, so it runs
 * once per binding.
 */
package sandbox.art.sandbox.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class HintsAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, and the check in unbind relies on that to reject a second call.
     */
    public HintsAdapter.ViewHolder target;

    public HintsAdapter$ViewHolder_ViewBinding(HintsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.grayImage = Utils.castView(Utils.findRequiredView(source, R.id.gray_scale_image, "field 'grayImage'"), R.id.gray_scale_image, "field 'grayImage'", ImageView.class);
        target.userImage = Utils.castView(Utils.findRequiredView(source, R.id.user_colored_image, "field 'userImage'"), R.id.user_colored_image, "field 'userImage'", ImageView.class);
        // The animation view must be a SimpleDraweeView, because the holder builds its
        // BoardImageView from this field.
        target.animation = Utils.castView(Utils.findRequiredView(source, R.id.animation, "field 'animation'"), R.id.animation, "field 'animation'", SimpleDraweeView.class);
        target.card = Utils.castView(Utils.findRequiredView(source, R.id.card_view, "field 'card'"), R.id.card_view, "field 'card'", CardView.class);
        target.gradient = Utils.findRequiredView(source, R.id.gradient, "field 'gradient'");
        target.whiteBackground = Utils.findRequiredView(source, R.id.white_background, "field 'whiteBackground'");
        target.preloadBackground = Utils.findRequiredView(source, R.id.preload_background, "field 'preloadBackground'");
    }

    @Override
    public void unbind() {
        HintsAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.grayImage = null;
        target.userImage = null;
        target.animation = null;
        target.card = null;
        target.gradient = null;
        target.whiteBackground = null;
        target.preloadBackground = null;
    }
}
