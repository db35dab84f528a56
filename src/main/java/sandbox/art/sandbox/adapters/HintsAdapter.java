/*
 * Shows hint cards, each finding its board in boardsById by the hint's board id. Each bind first
 * resets the holder: it clears both images, cancels the holder's BoardPreviewLoader and the
 * BoardImageView controller, hides the animation and the gradient, and applies the unselected
 * margins. For a found board it then loads the gray and user previews. If the board allows gray or
 * color animation, it hands the board to the fader, with grayFilter for gray animation. Unselected
 * hints get a gradient overlay from their style, and the selected hint gets the larger selected
 * margins. boundHolders tracks holders from bind until recycle.
 */
package sandbox.art.sandbox.adapters;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.board.preview.BoardPreviewLoader;
import app.board.preview.HintClickListener;
import l.a.a.c.drawable.GradientBuilder;
import app.board.image.BoardImageView;
import app.core.AppController;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Hints;
import sandbox.art.sandboyksksb.R;

/**
 * Adapter for the list of hints with boards.
 *
 * <p>Each board is shown as a gray image and a user image and,
 * where the board allows it, as an animation.
 */

public class HintsAdapter extends RecyclerView.Adapter {

    /**
     * Built once per adapter in the initializer below and shared by every gray-scale animation.
     */
    public final ColorMatrixColorFilter grayFilter;
    public Hints hints;
    /**
     * A hint whose board id is missing here leaves its row in the reset state.
     */
    public Map<String, Board> boardsById;
    public HintListener listener;

    /**
     * Holders are added on each bind and removed in onViewRecycled. Being a set, it holds a
     * rebound holder only once.
     */
    public Set<HintsAdapter.ViewHolder> boundHolders = new HashSet<>();

    public int selectedIndex = 0;

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public final HintsAdapter adapter = HintsAdapter.this;
        @BindView(R.id.gray_scale_image)
        public ImageView grayImage;
        @BindView(R.id.user_colored_image)
        public ImageView userImage;
        @BindView(R.id.animation)
        public SimpleDraweeView animation;
        @BindView(R.id.card_view)
        public CardView card;
        @BindView(R.id.gradient)
        public View gradient;
        @BindView(R.id.white_background)
        public View whiteBackground;
        @BindView(R.id.preload_background)
        public View preloadBackground;

        public final BoardPreviewLoader imageLoader;
        public final BoardImageView fader;


        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Each holder owns its loader and fader, so cancelLoads and clearController in a bind
            // touch only this row.
            imageLoader = new BoardPreviewLoader(Picasso.get());

            fader = new BoardImageView(animation, false);

            View.OnClickListener listener_ = new HintClickListener(this);

            itemView.setOnClickListener(listener_);
        }

        /**
         * Reads the dimension and rounds it up, e.g. 7.2 px becomes 8, so the margin is never
         * smaller than the resource value.
         */
        public final int getContentMargin(boolean isSelected) {
            int contSpacingBackgroundWidth = (int) Math.ceil(AppController.getApplication()
                    .getResources().getDimension(isSelected
                            ? R.dimen.hint_card_selected_content_margin
                            : R.dimen.hint_card_content_margin)
            );

            return contSpacingBackgroundWidth;
        }

        /**
         * The view must have RelativeLayout params or the cast fails. Sets the same margin on all
         * four sides and asks for a new layout.
         */
        public final void applyMargin(View contentView, int margin) {
            final RelativeLayout.LayoutParams contentLayoutParams =
                    (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            contentLayoutParams.setMargins(margin, margin, margin, margin);
            contentView.setLayoutParams(contentLayoutParams);
            contentView.requestLayout();
        }
    }

    // Desaturating filter for boards animated in gray scale
    {
        ColorMatrix mtx = new ColorMatrix();
        mtx.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(mtx);
    }

    @Override
    public int getItemCount() {
        // A null hints object shows an empty list.
        if (hints == null) return 0;
        return hints.getItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Hints.Hint hint = getHint(position);
        // A missing hint or board leaves board null, so the reset below still runs.
        Board board = (hint == null || hint.getBoard() == null) ? null : boardsById.get(hint.getBoard().getId());

        // Reset whatever the previous binding left behind
        holder.grayImage.setImageBitmap(null);
        holder.userImage.setImageBitmap(null);

        // Fully opaque again. bindPreview receives this view along with both images.
        holder.preloadBackground.setAlpha(1);

        // Stop work for the previous board before reuse, so its results cannot land in this
        // holder.
        holder.imageLoader.cancelLoads();
        holder.fader.clearController();

        holder.grayImage.setVisibility(View.VISIBLE);
        holder.userImage.setVisibility(View.VISIBLE);
        holder.animation.setVisibility(View.GONE);

        holder.gradient.setVisibility(View.GONE);
        // The unselected margins are the default, and the selected branch below replaces them.
        holder.applyMargin(holder.card, holder.getContentMargin(false));
        holder.applyMargin(holder.whiteBackground, holder.getContentMargin(false));

        if (board != null) {
            holder.imageLoader.bindPreview(board, holder.grayImage, holder.userImage, holder.preloadBackground);

            final boolean supportGreyScaleAnim = board.isAllowedGrayScaleAnimation();
            final boolean supportColorScaleAnim = board.isAllowedColorAnimation();

            if (supportGreyScaleAnim || supportColorScaleAnim) {
                // Drop any old controller and turn off fading, so the placeholder appears without
                // a fade.
                holder.animation.setController(null);
                holder.animation.getHierarchy().setFadeDuration(0);

                // When present, the gray preview becomes the placeholder shown until the animation
                // loads.
                if (board.getPreviewGray() != null) {
                    BitmapDrawable previewDrawable = new BitmapDrawable(AppController.getApplication().getResources(), board.getPreviewGray());
                    holder.animation.getHierarchy().setPlaceholderImage(previewDrawable);
                }

                // grayFilter is passed only when gray-scale animation is allowed; a color-only
                // board gets null.
                holder.fader.loadBoard(
                        board,
                        supportGreyScaleAnim ? grayFilter : null,
                        false,
                        null);

            }

            // hint is non-null here, because board can only be non-null when hint is.
            if (!hint.isSelected()) {
                // The gradient comes from the hint's style, and GradientBuilder exposes it as its
                // drawable field.
                GradientBuilder gradient = new GradientBuilder(hint.getStyle().getGradient());
                holder.gradient.setBackground(gradient.drawable);
                holder.gradient.setVisibility(View.VISIBLE);

            } else {
                holder.applyMargin(holder.card, holder.getContentMargin(true));
                holder.applyMargin(holder.whiteBackground, holder.getContentMargin(true));

            }
        }

        boundHolders.add(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hint_view, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        boundHolders.remove(holder);
    }

    public Hints.Hint getHint(int position) {

        if (
                hints == null
                || position < 0 || hints.getItems().size() - 1 < position) {
            return null;
        }
        return hints.getItems().get(position);
    }


    /**
     * Linear scan for the first hint whose board id equals id, and Objects.equals also matches two
     * null ids. Returns -1 when hints or its items are null, or when nothing matches.
     */
    public int indexOfBoard(String id) {
        if (hints == null || hints.getItems() == null) return -1;
        for (int i = 0; i < hints.getItems().size(); i++) {
            Hints.Hint h = hints.getItems().get(i);
            if (h.getBoard() != null && Objects.equals(h.getBoard().getId(), id)) return i;
        }
        return -1;
    }

    public interface HintListener {
    }

}
