/*
 * Fills a PromoAnimationAdapter.ViewHolder's image and animation fields by finding each required
 * view by id in the item view and casting it, failing on a missing view or a wrong type. unbind
 * clears those fields once and throws if it is called again.
 */
package sandbox.art.sandbox.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class PromoAnimationAdapter$ViewHolder_ViewBinding implements Unbinder
{
	public PromoAnimationAdapter.ViewHolder target;

	public PromoAnimationAdapter$ViewHolder_ViewBinding(PromoAnimationAdapter.ViewHolder target, View source)
	{
		this.target = target;
		target.image = Utils.castView(Utils.findRequiredView(source, R.id.user_colored_image, "field 'image'"), R.id.user_colored_image, "field 'image'", ImageView.class);
		target.animation = Utils.castView(Utils.findRequiredView(source, R.id.animation, "field 'animation'"), R.id.animation, "field 'animation'", SimpleDraweeView.class);
		CardView card = Utils.castView(Utils.findRequiredView(source, R.id.card_view, "field 'card'"), R.id.card_view, "field 'card'", CardView.class);
	}

	@Override
	public void unbind()
	{
		PromoAnimationAdapter.ViewHolder target = this.target;
		// target is set to null before the fields are cleared, so a second call is caught here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.image = null;
		target.animation = null;
	}
}
