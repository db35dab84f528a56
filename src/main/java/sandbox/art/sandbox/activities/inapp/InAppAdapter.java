/*
 * Feeds a list of image paths into a recycler that behaves as endless, wrapping each bound
 * position onto the list. Every holder loads its picture through Picasso into a target of its own,
 * scaled by a transformation tied to its image view. Before starting a new load, it cancels the
 * previous one.
 */
package sandbox.art.sandbox.activities.inapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import app.ui.carousel.ScaleBitmapTransformation;
import app.ui.carousel.ViewHolderTarget;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.List;

import sandbox.art.sandboyksksb.R;

public class InAppAdapter extends RecyclerView.Adapter<InAppAdapter.ViewHolder> {

   public final List<String> items;

   public InAppAdapter(List<String> items) {
      this.items = items;
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.inapp_circular_image_view, parent, false);

      return new ViewHolder(view);
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      int size = items.size();
      if (size <= 0) {
         return;
      }

      // With 5 paths, position 12 maps to 12 % 5 = 2, so the paths repeat in order.
      position = position % size;

      if ((position < 0) || (position >= items.size())) {
         return;
      }

      String path = items.get(position);
      // Blanks the recycled holder's previous picture while the new load is pending.
      holder.image.setImageBitmap(null);

      if (holder.target != null) {
         // A recycled holder may still have an earlier load in flight, and cancelling it keeps
         // that older image from landing after this one.
         holder.picasso.cancelRequest(holder.target);
         holder.target = null;
      }

      holder.target = new ViewHolderTarget(holder);

      RequestCreator creator = holder.picasso.load(path);
      creator.transform(holder.transform);
      creator.into(holder.target);
   }

   // Effectively endless list; positions wrap around the items
   @Override
   public int getItemCount() {
      return Integer.MAX_VALUE;
   }

   public class ViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.user_colored_image) public ImageView image;

      public final Picasso picasso;
      public final ScaleBitmapTransformation transform;
      /**
       * Kept in a field because Picasso holds targets only weakly, so an unreferenced target could
       * be collected before its load finishes.
       */
      public Target target;

      public ViewHolder(View itemView) {
         super(itemView);

         ButterKnife.bind(this, itemView);
         picasso = Picasso.get();
         // Built after binding, since image is null until ButterKnife.bind has run.
         transform = new ScaleBitmapTransformation(image);
      }
   }
}
