/*
 * Drives an endlessly scrolling carousel of subscription offers, mapping every position to an
 * offer by taking it modulo the offer count. Binding clears the holder's previous preview and
 * animation, loads the preview URL through Picasso into a BitmapTarget and, when an animation URL
 * exists, gives the drawee view a Fresco controller that does not autoplay. Holders stay in
 * boundHolders from bind until recycle, so pauseAnimations and resumeAnimations can stop or start
 * every tracked animation.
 */
package sandbox.art.sandbox.adapters;

import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;

import app.board.preview.AnimatedImageListener;
import app.board.preview.BitmapTarget;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sandbox.art.sandbox.repositories.entities.SubsCampaign;
import sandbox.art.sandboyksksb.R;

public class PromoAnimationAdapter extends RecyclerView.Adapter
{
    public final List<SubsCampaign.OfferGallery> offers;
    public Set<ViewHolder> boundHolders = new HashSet<>();

    public PromoAnimationAdapter(List<SubsCampaign.OfferGallery> data)
    {
        offers = data;
    }

    @Override
    public int getItemCount()
    {
        // The count is effectively unbounded so the list can be scrolled indefinitely; the
        // position wraps in onBindViewHolder.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder vh = (ViewHolder) holder;

        int n = offers.size();
        // Example: with 3 offers, position 7 shows offers[1]. With no offers the holder keeps its
        // old content but is still tracked.
        if (n > 0 && position % n >= 0 && position % n < offers.size())
        {
            SubsCampaign.OfferGallery offerItem = offers.get(position % n);

            // Holders are reused, so the old controller, bitmap and pending Picasso request are
            // dropped before the new offer loads.
            vh.animation.setController(null);
            // No cross-fade is played when the new image arrives.
            vh.animation.getHierarchy().setFadeDuration(0);
            vh.image.setImageBitmap(null);
            if (vh.imageTarget != null)
            {
                vh.picasso.cancelRequest(vh.imageTarget);
                vh.imageTarget = null;
            }
            // The preview shows by default; the animation view is shown only when the offer has an
            // animation.
            vh.image.setVisibility(View.VISIBLE);
            vh.animation.setVisibility(View.GONE);


            String imageUrl = offerItem.previewUrl;
            if (imageUrl != null)
            {
                // The target is kept on the holder so its request can be cancelled on the next
                // bind.
                vh.imageTarget = new BitmapTarget(vh);
                vh.picasso
                        .load(imageUrl)
                        .into(vh.imageTarget);
            }

            String animationUrl = offerItem.animationUrl;
            if (animationUrl != null)
            {
                vh.animation.setVisibility(View.VISIBLE);

                AnimatedImageListener listener = new AnimatedImageListener(vh);

                AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(animationUrl);
                // Playback does not start on load; it is left to the listener or to
                // resumeAnimations.
                builder.setAutoPlayAnimations(false);
                builder.setControllerListener(listener);
                AbstractDraweeController controller = builder.build();
                vh.animation.setController(controller);
            }

        }
        // Runs on every bind, and the set keeps a single entry per holder.
        boundHolders.add(vh);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_animation_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder)
    {
        ViewHolder holder = (ViewHolder) viewHolder;
        // A recycled holder no longer receives pause or resume calls.
        boundHolders.remove(holder);
    }

    public void resumeAnimations()
    {
        for (PromoAnimationAdapter.ViewHolder holder : boundHolders)
        {
            holder.setPaused(false);
        }
    }

    public void pauseAnimations()
    {
        for (PromoAnimationAdapter.ViewHolder holder : boundHolders)
        {
            holder.setPaused(true);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.user_colored_image)
        public ImageView image;
        @BindView(R.id.animation)
        public SimpleDraweeView animation;
        /**
         * Last value passed to setPaused.
         */
        public boolean paused;
        public Target imageTarget;
        public final Picasso picasso;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            picasso = Picasso.get();
        }

        /**
         * Returns null until a controller is set and has produced an animatable, for example while
         * the animation is still loading.
         */
        public final Animatable getAnimatable() {
            if (animation.getController() == null)
                return null;
            if (((AbstractDraweeController)animation.getController()).getAnimatable() == null)
                return null;
            return ((AbstractDraweeController)animation.getController()).getAnimatable();
        }

        public void setPaused(boolean paused)
        {
            // The animation is started or stopped only when its running state differs, so a
            // running animation is never restarted.
            this.paused = paused;
            if (paused)
            {
                Animatable animatable = getAnimatable();
                if (animatable != null && animatable.isRunning())
                    animatable.stop();
            }
            else
            {
                Animatable animatable = getAnimatable();
                if (animatable != null && !animatable.isRunning())
                    animatable.start();
            }
        }
    }
}
