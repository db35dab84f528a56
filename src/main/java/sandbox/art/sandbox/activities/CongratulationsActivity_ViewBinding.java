/*
 * Binds the congratulations screen's views to the activity. The constructor looks up each required
 * view by id in source, checks it against its expected class and stores it on the target. unbind()
 * nulls those fields and the link to the target, and a second unbind() throws.
 */
package sandbox.art.sandbox.activities;

import android.view.View;
import android.widget.ImageButton;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sandbox.art.sandbox.views.LottieButton;
import sandbox.art.sandboyksksb.R;

/**
 * Fills the six CongratulationsActivity fields. The activity sets its own click listeners.
 */
public class CongratulationsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); unbind() uses this to detect a repeated call.
     */
    public CongratulationsActivity target;

    /**
     * The quoted string names the field in the exception raised when an id is absent from source
     * or its view has another class.
     */
    public CongratulationsActivity_ViewBinding(CongratulationsActivity target, View source) {
        this.target = target;
        target.buttonWallpaper = Utils.findRequiredViewAsType(source, R.id.button_wallpaper, "field 'buttonWallpaper'", LottieButton.class);
        target.saveToGalleryButton = Utils.findRequiredViewAsType(source, R.id.save_to_gallery_button, "field 'saveToGalleryButton'", LottieButton.class);
        target.shareToInstagram = Utils.findRequiredViewAsType(source, R.id.share_instagram_button, "field 'shareToInstagram'", LottieButton.class);
        target.defaultShareButton = Utils.findRequiredViewAsType(source, R.id.default_share_button, "field 'defaultShareButton'", LottieButton.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageButton.class);
        target.recordView = Utils.findRequiredViewAsType(source, R.id.record, "field 'recordView'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        CongratulationsActivity target = this.target;
        // Bindings can be cleared once; a second unbind() fails here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped first so the binding no longer holds the activity.
        this.target = null;
        target.buttonWallpaper = null;
        target.saveToGalleryButton = null;
        target.shareToInstagram = null;
        target.defaultShareButton = null;
        target.backButton = null;
        target.recordView = null;
    }
}
