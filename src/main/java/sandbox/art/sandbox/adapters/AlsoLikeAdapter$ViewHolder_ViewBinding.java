/*
 * Looks up the four views an also-like row holder needs by id and casts three of them to their
 * image view types. unbind clears every one of those references along with the holder link.
 */
package sandbox.art.sandbox.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class AlsoLikeAdapter$ViewHolder_ViewBinding implements Unbinder {

   public AlsoLikeAdapter.ViewHolder holder;

   public AlsoLikeAdapter$ViewHolder_ViewBinding(AlsoLikeAdapter.ViewHolder holder, View view) {
      this.holder = holder;

      // findRequiredView fails when the inflated layout lacks the id, so each of these ids must
      // exist in the row layout.
      holder.grayImage = Utils.castView(Utils.findRequiredView(view, R.id.gray_scale_image, "field 'grayImage'"),
                                     R.id.gray_scale_image, "field 'grayImage'", ImageView.class);
      holder.userImage = Utils.castView(Utils.findRequiredView(view, R.id.user_colored_image, "field 'userImage'"),
                                     R.id.user_colored_image, "field 'userImage'", ImageView.class);
      // The animated preview is bound as a Fresco drawee view rather than a plain ImageView.
      holder.animation =
            Utils.castView(Utils.findRequiredView(view, R.id.animation, "field 'animation'"), R.id.animation,
                        "field 'animation'", SimpleDraweeView.class);
      holder.preloadBackground =
            Utils.findRequiredView(view, R.id.preload_background, "field 'preloadBackground'");
   }

   @Override
   public void unbind() {
      AlsoLikeAdapter.ViewHolder holder = this.holder;
      // Fails on a repeated unbind, since the first call already set the holder reference to null.
      if (holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }

      this.holder = null;

      holder.grayImage = null;
      holder.userImage = null;
      holder.animation = null;
      holder.preloadBackground = null;
   }
}
