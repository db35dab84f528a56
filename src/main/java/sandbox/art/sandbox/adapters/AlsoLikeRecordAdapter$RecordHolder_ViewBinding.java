/*
 * Fills the fifteen view fields of the record holder from the record layout and empties them again
 * on unbind. The constructor looks up every id under the source view and casts it to RecordView,
 * GlitterStarsView, TextView, LottieButton, LinearLayout or ImageView as the field needs. It then
 * assigns it straight into the holder. unbind is allowed once; it nulls the holder reference and
 * then every field, so the holder no longer references the views.
 */
package sandbox.art.sandbox.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sandbox.art.sandbox.views.GlitterStarsView;
import sandbox.art.sandbox.views.LottieButton;
import sandbox.art.sandbox.views.RecordView;
import sandbox.art.sandboyksksb.R;

/**
 * Holds the bound holder until unbind; a null value marks the binding as already cleared.
 */
public class AlsoLikeRecordAdapter$RecordHolder_ViewBinding implements Unbinder {
    public AlsoLikeRecordAdapter.RecordHolder target;

    /**
     * A missing id or mismatched type makes construction fail at once, so the record layout must
     * contain all fifteen ids below.
     */
    public AlsoLikeRecordAdapter$RecordHolder_ViewBinding(AlsoLikeRecordAdapter.RecordHolder target, View source) {
        this.target = target;

        target.recordView = Utils.castView(Utils.findRequiredView(source, R.id.record_view, "field 'recordView'"), R.id.record_view, "field 'recordView'", RecordView.class);
        target.glitterStars = Utils.castView(Utils.findRequiredView(source, R.id.glitter_stars, "field 'glitterStars'"), R.id.glitter_stars, "field 'glitterStars'", GlitterStarsView.class);
        target.copyrightText = Utils.castView(Utils.findRequiredView(source, R.id.copyright_textview, "field 'copyrightText'"), R.id.copyright_textview, "field 'copyrightText'", TextView.class);
        // The share, Instagram, save, wallpaper, submit and personal buttons all bind as
        // LottieButton, so replacing any of them in the layout with another widget type breaks its
        // cast.
        target.defaultShareButton = Utils.castView(Utils.findRequiredView(source, R.id.button_default, "field 'defaultShareButton'"), R.id.button_default, "field 'defaultShareButton'", LottieButton.class);
        target.shareToInstagram = Utils.castView(Utils.findRequiredView(source, R.id.button_inst, "field 'shareToInstagram'"), R.id.button_inst, "field 'shareToInstagram'", LottieButton.class);
        target.saveToGalleryButton = Utils.castView(Utils.findRequiredView(source, R.id.button_save, "field 'saveToGalleryButton'"), R.id.button_save, "field 'saveToGalleryButton'", LottieButton.class);
        target.buttonWallpaper = Utils.castView(Utils.findRequiredView(source, R.id.button_wallpaper, "field 'buttonWallpaper'"), R.id.button_wallpaper, "field 'buttonWallpaper'", LottieButton.class);
        // shareLayout and submitLayout are the two alternative button rows that the adapter's
        // record binding shows or hides depending on whether the fragment holds user content.
        target.shareLayout = Utils.castView(Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout'"), R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
        target.submitLayout = Utils.castView(Utils.findRequiredView(source, R.id.submit_layout, "field 'submitLayout'"), R.id.submit_layout, "field 'submitLayout'", LinearLayout.class);
        target.submitButton = Utils.castView(Utils.findRequiredView(source, R.id.button_submit, "field 'submitButton'"), R.id.button_submit, "field 'submitButton'", LottieButton.class);
        target.shareButton = Utils.castView(Utils.findRequiredView(source, R.id.button_share, "field 'shareButton'"), R.id.button_share, "field 'shareButton'", LottieButton.class);
        target.buttonPersonalInstagram = Utils.castView(Utils.findRequiredView(source, R.id.button_personal_instagram, "field 'buttonPersonalInstagram'"), R.id.button_personal_instagram, "field 'buttonPersonalInstagram'", LottieButton.class);
        target.buttonPersonalWallpaper = Utils.castView(Utils.findRequiredView(source, R.id.button_personal_wallpaper, "field 'buttonPersonalWallpaper'"), R.id.button_personal_wallpaper, "field 'buttonPersonalWallpaper'", LottieButton.class);
        target.alsoLikeButtonLayout = Utils.castView(Utils.findRequiredView(source, R.id.also_like_button_layout, "field 'alsoLikeButtonLayout'"), R.id.also_like_button_layout, "field 'alsoLikeButtonLayout'", LinearLayout.class);
        // placeholderImage, like recordView and glitterStars, gets its bottom margin in the
        // holder's constructor, which runs after this binding has filled the fields.
        target.placeholderImage = Utils.castView(Utils.findRequiredView(source, R.id.placeholder_image, "field 'placeholderImage'"), R.id.placeholder_image, "field 'placeholderImage'", ImageView.class);
    }

    /**
     * Must be called at most once per binding; a second call finds target null and throws.
     */
    @Override
    public void unbind() {
        AlsoLikeRecordAdapter.RecordHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.recordView = null;
        target.glitterStars = null;
        target.copyrightText = null;
        target.defaultShareButton = null;
        target.shareToInstagram = null;
        target.saveToGalleryButton = null;
        target.buttonWallpaper = null;
        target.shareLayout = null;
        target.submitLayout = null;
        target.submitButton = null;
        target.shareButton = null;
        target.buttonPersonalInstagram = null;
        target.buttonPersonalWallpaper = null;
        target.alsoLikeButtonLayout = null;
        target.placeholderImage = null;
    }
}
