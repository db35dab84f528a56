/*
 * Shows boards from a BoardListResult. Each row has a gray preview and a colored preview loaded by
 * BoardPreviewLoader and, where the board allows it, an animation driven by BoardImageView.
 * Because holders are recycled, every bind first resets images, visibility, alpha and pending
 * loads before loading the new board. The row count is zero while boards or its item list is null.
 * One desaturating filter built in the constructor is shared by every row.
 */
package sandbox.art.sandbox.adapters;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;

import app.board.preview.AlsoLikeClickListener;
import app.board.preview.BoardPreviewLoader;
import app.board.image.BoardImageView;
import app.boards.BoardListResult;
import app.core.AppController;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public class AlsoLikeAdapter extends RecyclerView.Adapter<AlsoLikeAdapter.ViewHolder> {

   public int mode = 0;
   public BoardListResult boards;
   public AlsoLikeListener listener;
   /**
    * Adapter position of the last tapped board, -1 before any tap.
    */
   public int selectedPosition = -1;
   public ColorMatrixColorFilter grayFilter;

   public AlsoLikeAdapter() {
      ColorMatrix matrix = new ColorMatrix();
      matrix.setSaturation(0);
      grayFilter = new ColorMatrixColorFilter(matrix);
   }

   @Override
   public int getItemCount() {
      if ((boards != null) && (boards.items != null)) {
         return boards.items.size();
      }

      return 0;
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.also_like_view, parent, false);
      return new ViewHolder(view);
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, final int position) {
      // Every holder field is reset before the null check, so a null board leaves a blank row with
      // empty images and the animation hidden.
      Board currentItem = boards.items.get(position);
      holder.grayImage.setImageBitmap(null);
      holder.userImage.setImageBitmap(null);
      holder.preloadBackground.setAlpha(1f);
      // Stops preview loads still pending from the board this holder showed before.
      holder.preloader.cancelLoads();
      // Detaches the previous board's animation from the reused row.
      holder.fader.clearController();
      holder.grayImage.setVisibility(View.VISIBLE);
      holder.userImage.setVisibility(View.VISIBLE);
      holder.animation.setVisibility(View.GONE);
      if (currentItem != null) {
         holder.preloader.bindPreview(
                 currentItem,
                 holder.grayImage,
                 holder.userImage,
                 holder.preloadBackground
         );
         boolean grayAnimationAllowed = currentItem.isAllowedGrayScaleAnimation();
         boolean colorAnimationAllowed = currentItem.isAllowedColorAnimation();
         // This path runs when either flag is set; for example, a board that allows only color
         // animation still loads, but with a null filter.
         if (grayAnimationAllowed || colorAnimationAllowed) {
            holder.animation.setController(null);
            // A zero fade makes placeholder and loaded frames switch without a cross-fade.
            holder.animation.getHierarchy().setFadeDuration(0);

            if(currentItem.getPreviewGray() != null) {
               // The gray preview bitmap becomes the placeholder, so the row shows something while
               // the animation loads.
               BitmapDrawable previewGrayScale = new BitmapDrawable(AppController.getApplication().getResources(), currentItem.getPreviewGray());
               holder.animation.getHierarchy().setPlaceholderImage(previewGrayScale);
            }

            holder.fader.loadBoard(
                    currentItem,
                    grayAnimationAllowed
                            ? grayFilter
                            : null,
                    false,
                    null
            );
         }
         holder.paid = currentItem.isPaid();
      }
   }

   public class ViewHolder extends RecyclerView.ViewHolder {
      /**
       * Exposes the enclosing adapter to code that holds only this holder, such as the click
       * listener built below.
       */
      public final AlsoLikeAdapter adapter = AlsoLikeAdapter.this;
      @BindView(R.id.gray_scale_image)
      public ImageView grayImage;
      @BindView(R.id.user_colored_image)
      public ImageView userImage;
      @BindView(R.id.animation)
      public SimpleDraweeView animation;
      @BindView(R.id.preload_background)
      public View preloadBackground;
      public final BoardPreviewLoader preloader;
      public final BoardImageView fader;
      public boolean paid;

      public ViewHolder(View itemView) {
         super(itemView);
         // Binding comes first because the animation view is used right after and stays null until
         // bound.
         ButterKnife.bind(this, itemView);
         animation.setLegacyVisibilityHandlingEnabled(true);
         preloader = new BoardPreviewLoader(Picasso.get());
         preloader.animateEnabled = false;
         fader = new BoardImageView(animation, true);
         // Each row's click listener receives the whole holder, including its paid flag and
         // adapter link.
         itemView.setOnClickListener(new AlsoLikeClickListener(this));
      }
   }

   public interface AlsoLikeListener {

   }
}
