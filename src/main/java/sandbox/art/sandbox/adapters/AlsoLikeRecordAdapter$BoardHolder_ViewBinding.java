/*
 * Connects a board row holder to the views of its inflated row. The constructor finds each
 * required child view by id under the source view, casts it to the field's type and stores it in
 * the holder. unbind drops the holder reference and every one of those view references again. It
 * works once per binding.
 */
package sandbox.art.sandbox.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import sandbox.art.sandboyksksb.R;

public class AlsoLikeRecordAdapter$BoardHolder_ViewBinding implements Unbinder {
    public AlsoLikeRecordAdapter.BoardHolder target;

    public AlsoLikeRecordAdapter$BoardHolder_ViewBinding(AlsoLikeRecordAdapter.BoardHolder target, View source) {
        this.target = target;

        // Each lookup passes a field description that Butter Knife puts in its error message when
        // the id is missing from the layout or the view has another type.
        target.grayImage = Utils.castView(Utils.findRequiredView(source, R.id.gray_scale_image, "field 'grayImage'"), R.id.gray_scale_image, "field 'grayImage'", ImageView.class);
        target.userImage = Utils.castView(Utils.findRequiredView(source, R.id.user_colored_image, "field 'userImage'"), R.id.user_colored_image, "field 'userImage'", ImageView.class);
        target.animation = Utils.castView(Utils.findRequiredView(source, R.id.animation, "field 'animation'"), R.id.animation, "field 'animation'", SimpleDraweeView.class);
        target.badgePaid = Utils.castView(Utils.findRequiredView(source, R.id.icon_paid, "field 'badgePaid'"), R.id.icon_paid, "field 'badgePaid'", ImageView.class);
        target.badgeAnimation = Utils.castView(Utils.findRequiredView(source, R.id.badge_anim_container, "field 'badgeAnimation'"), R.id.badge_anim_container, "field 'badgeAnimation'", LinearLayout.class);
        target.badgeHard = Utils.castView(Utils.findRequiredView(source, R.id.badge_hard_container, "field 'badgeHard'"), R.id.badge_hard_container, "field 'badgeHard'", LinearLayout.class);
        // No cast here because preloadBackground is declared as a plain View.
        target.preloadBackground = Utils.findRequiredView(source, R.id.preload_background, "field 'preloadBackground'");
    }

    @Override
    public void unbind() {
        AlsoLikeRecordAdapter.BoardHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first makes any later unbind hit the check above and throw instead of
        // clearing twice.
        this.target = null;

        target.grayImage = null;
        target.userImage = null;
        target.animation = null;
        target.badgePaid = null;
        target.badgeAnimation = null;
        target.badgeHard = null;
        target.preloadBackground = null;
    }
}
