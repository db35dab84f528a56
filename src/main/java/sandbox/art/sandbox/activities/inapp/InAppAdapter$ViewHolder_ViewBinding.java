/*
 * Connects the holder's image field to the view with id user_colored_image, and unbind drops both
 * that reference and the holder link.
 */
package sandbox.art.sandbox.activities.inapp;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class InAppAdapter$ViewHolder_ViewBinding implements Unbinder {

   public InAppAdapter.ViewHolder holder;

   public InAppAdapter$ViewHolder_ViewBinding(InAppAdapter.ViewHolder holder, View view) {
      this.holder = holder;

      holder.image = Utils.castView(Utils.findRequiredView(view, R.id.user_colored_image, "field 'image'"), R.id.user_colored_image, "field 'image'", ImageView.class);
   }

   @Override
   public void unbind() {
      InAppAdapter.ViewHolder holder = this.holder;
      // A second unbind call fails here because the first one already cleared the holder
      // reference.
      if (holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }

      this.holder = null;

      holder.image = null;
   }
}
