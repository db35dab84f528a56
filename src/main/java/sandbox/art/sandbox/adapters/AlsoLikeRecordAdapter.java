/*
 * Feeds a RecyclerView with an optional full-size record screen at position 0, followed by a list
 * of suggested boards. getItemCount and getItemViewType shift every board position by one when
 * hasRecordHeader is set. onCreateViewHolder builds the record holder only once and then reuses
 * it. onBindViewHolder wires that holder to the RecordFragment held in fragmentHost, while board
 * rows get their preview images, optional animation and badges. compact, boards, hasRecordHeader
 * and fragmentHost are public fields read during holder creation and binding, so they need to be
 * set before the list binds.
 */
package sandbox.art.sandbox.adapters;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppController;
import app.boards.BoardListResult;
import app.board.preview.AlsoLikeRecordClickListener;
import app.board.preview.BoardPreviewLoader;
import app.board.image.BoardImageView;
import app.ui.callbacks.AccountCallback;
import app.ui.callbacks.AlsoLikeScrollClick;
import app.ui.callbacks.BoardClickCallback;
import app.ui.callbacks.GalleryClickListener;
import app.ui.callbacks.InstagramClickListener;
import app.ui.callbacks.RecordClickListener;
import app.ui.callbacks.RecordDefaultShareClick;
import app.ui.callbacks.RecordInstagramShareClick;
import app.ui.callbacks.ShareClickListener;
import app.ui.callbacks.TermsClickListener;
import app.main.lib.ui.callbacks.WallpaperClickListener;
import app.image.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.views.GlitterStarsView;
import sandbox.art.sandbox.views.LottieButton;
import sandbox.art.sandbox.views.RecordView;
import sandbox.art.sandboyksksb.R;

public class AlsoLikeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two view types; the record type appears at most once, at position 0.
     */
    public static final int VIEW_TYPE_RECORD = 0;
    public static final int VIEW_TYPE_BOARD = 1;

    /**
     * Inner, non-static class so its constructor can read the adapter's compact flag.
     */
    public class RecordHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.record_view) public RecordView recordView;
        @BindView(R.id.glitter_stars) public GlitterStarsView glitterStars;
        @BindView(R.id.copyright_textview) public TextView copyrightText;
        @BindView(R.id.button_default) public LottieButton defaultShareButton;
        @BindView(R.id.button_inst) public LottieButton shareToInstagram;
        @BindView(R.id.button_save) public LottieButton saveToGalleryButton;
        @BindView(R.id.button_wallpaper) public LottieButton buttonWallpaper;

        @BindView(R.id.share_layout) public LinearLayout shareLayout;
        @BindView(R.id.submit_layout) public LinearLayout submitLayout;
        @BindView(R.id.button_submit) public LottieButton submitButton;
        @BindView(R.id.button_share) public LottieButton shareButton;
        @BindView(R.id.button_personal_instagram) public LottieButton buttonPersonalInstagram;
        @BindView(R.id.button_personal_wallpaper) public LottieButton buttonPersonalWallpaper;
        @BindView(R.id.also_like_button_layout) public LinearLayout alsoLikeButtonLayout;
        @BindView(R.id.placeholder_image) public ImageView placeholderImage;

        public RecordHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);

            // compact is read once when the holder is built, so changing it later does not move an
            // existing holder; compact true gives 60 dp of bottom margin, false gives 72 dp.
            int marginBottom = (int) AppUtils.dpToPx(compact ? 60 : 72);

            ((ConstraintLayout.LayoutParams) recordView.getLayoutParams()).setMargins(0, 0, 0, marginBottom);
            // The margins were changed in place on the existing LayoutParams, which does not by
            // itself trigger a layout pass, hence the explicit requestLayout.
            recordView.requestLayout();

            ((ConstraintLayout.LayoutParams) glitterStars.getLayoutParams()).setMargins(0, 0, 0, marginBottom);
            glitterStars.requestLayout();

            ((ConstraintLayout.LayoutParams) placeholderImage.getLayoutParams()).setMargins(0, 0, 0, marginBottom);
            // The record view, the glitter stars and the placeholder share one bottom margin so
            // all three end at the same distance from the bottom.
            placeholderImage.requestLayout();
        }
    }

    public class BoardHolder extends RecyclerView.ViewHolder {
        /**
         * Back reference to the owning adapter, reachable from the click listener that receives
         * this holder.
         */
        public final AlsoLikeRecordAdapter adapter = AlsoLikeRecordAdapter.this;
        @BindView(R.id.gray_scale_image) public ImageView grayImage;
        @BindView(R.id.user_colored_image) public ImageView userImage;
        @BindView(R.id.animation) public SimpleDraweeView animation;
        @BindView(R.id.icon_paid) public ImageView badgePaid;
        @BindView(R.id.badge_anim_container) public LinearLayout badgeAnimation;
        @BindView(R.id.badge_hard_container) public LinearLayout badgeHard;
        @BindView(R.id.preload_background) public View preloadBackground;
        public BoardPreviewLoader imageLoader;
        public BoardImageView animationController;

        public BoardHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);

            animation.setLegacyVisibilityHandlingEnabled(true);

            // Each row owns its own loader and animation controller, so onBindViewHolder can
            // cancel or clear only this row's earlier work when the row is reused.
            imageLoader = new BoardPreviewLoader(Picasso.get());
            animationController = new BoardImageView(animation, true);

            // The click listener is attached once when the holder is created rather than on every
            // bind, and is given the holder itself.
            view.setOnClickListener(new AlsoLikeRecordClickListener(this));
        }
    }

    /**
     * Source of the board rows; null, or a null items list, counts as zero boards in getItemCount.
     */
    public BoardListResult boards;
    public AdapterListener listener;
    public FragmentHost fragmentHost;
    /**
     * Built in the constructor and shared by all rows for grayscale animations.
     */
    public ColorMatrixColorFilter grayFilter;
    /**
     * The single record holder, cached so every request for the record type returns the same
     * instance.
     */
    public RecordHolder recordHolder;
    /**
     * When true, position 0 is the record and board i sits at position i + 1.
     */
    public boolean hasRecordHeader;
    public boolean compact;

    public int count = 0;

    /**
     * A ColorMatrix with saturation 0 maps every colour to a gray of the same luminance, giving
     * the filter used for grayscale animation.
     */
    public AlsoLikeRecordAdapter(int catId, int palID) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);

        grayFilter = new ColorMatrixColorFilter(cm);
    }

    @Override
    public int getItemCount() {
        // For example a header and 5 boards gives 6; no header with null boards gives 0.
        return (hasRecordHeader ? 1 : 0) + (boards != null && boards.items != null ? boards.items.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reported as the record type only when hasRecordHeader is set.
        if (position == 0 && hasRecordHeader) {
            return  VIEW_TYPE_RECORD;
        }
        return  VIEW_TYPE_BOARD;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // This branch works through the fragment's adapter's cached recordHolder rather than the
        // holder argument. fragmentHost must be null or a RecordFragment, otherwise the cast
        // throws ClassCastException.
        if (holder instanceof RecordHolder) {
            RecordFragment recordFragment = (RecordFragment) fragmentHost;
            if (recordFragment != null) {
                recordFragment.holder = recordFragment.adapter.recordHolder;

                Bitmap placeholderBitmap = recordFragment.getArguments().getParcelable("PLACEHOLDER_IMAGE");
                // A recycled bitmap can no longer be drawn, so it is skipped and no placeholder is
                // set from it.
                if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
                    recordFragment.holder.recordView.setPlaceholderImage(placeholderBitmap);
                }
                recordFragment.holder.recordView.setListener(recordFragment);
                // User content shows the submit row with its four buttons and hides the share row
                // and the also-like link; other content shows the share row with its four buttons
                // plus the also-like link.
                if (recordFragment.userContent) {
                    recordFragment.holder.submitLayout.setVisibility(View.VISIBLE);
                    recordFragment.holder.shareLayout.setVisibility(View.GONE);
                    recordFragment.holder.alsoLikeButtonLayout.setVisibility(View.GONE);
                    recordFragment.moreButton.setVisibility(View.VISIBLE);

                    // While animationWorkerId is set, the submit row is dimmed to 30% opacity and
                    // the share buttons are disabled.
                    if (recordFragment.animationWorkerId != null) {
                        recordFragment.holder.submitLayout.setAlpha(0.3f);
                        recordFragment.setButtonsEnabled(recordFragment.getShareButtons(), false);
                    }

                    recordFragment.holder.submitButton.setOnClickListener(new TermsClickListener(recordFragment));
                    recordFragment.holder.buttonPersonalInstagram.setOnClickListener(new InstagramClickListener(recordFragment));
                    recordFragment.holder.shareButton.setOnClickListener(new ShareClickListener(recordFragment));
                    recordFragment.holder.buttonPersonalWallpaper.setOnClickListener(new RecordClickListener(recordFragment));
                } else {
                    recordFragment.holder.submitLayout.setVisibility(View.GONE);
                    recordFragment.holder.shareLayout.setVisibility(View.VISIBLE);
                    recordFragment.holder.defaultShareButton.setOnClickListener(new RecordDefaultShareClick(recordFragment));
                    recordFragment.holder.shareToInstagram.setOnClickListener(new RecordInstagramShareClick(recordFragment));
                    recordFragment.holder.saveToGalleryButton.setOnClickListener(new GalleryClickListener(recordFragment));
                    recordFragment.holder.buttonWallpaper.setOnClickListener(new WallpaperClickListener(recordFragment));
                    recordFragment.holder.alsoLikeButtonLayout.setOnClickListener(new AlsoLikeScrollClick(recordFragment));
                }

                String boardId = recordFragment.getArguments().getString("BOARD_ID");
                // Without a BOARD_ID nothing is loaded. User content first resolves the owner
                // account and passes the id along; other content loads the board from the
                // repository.
                if (boardId != null) {
                    if (recordFragment.userContent){
                        recordFragment.ownerResolver.getAccountOrFetch(new AccountCallback(recordFragment, boardId));
                    } else {
                        AppUtils.getBoardsRepository(AppController.getApplication()).loadBoard(boardId, new BoardClickCallback(recordFragment));
                    }
                }
            }
        } else if (holder instanceof BoardHolder) {
            BoardHolder boardHolder = (BoardHolder) holder;
            // Board positions are shifted past the header: with hasRecordHeader true, position 3
            // reads items index 2.
            final Board board = boards.items.get(position - (hasRecordHeader ? 1 : 0));
            // Holders are reused for different boards, so the old images, pending loads and
            // animation are cleared and the static previews are made visible again before the new
            // board is applied.
            boardHolder.grayImage.setImageBitmap(null);
            boardHolder.userImage.setImageBitmap(null);

            boardHolder.preloadBackground.setAlpha(1);

            boardHolder.imageLoader.cancelLoads();
            boardHolder.animationController.clearController();

            boardHolder.grayImage.setVisibility(View.VISIBLE);
            boardHolder.userImage.setVisibility(View.VISIBLE);
            boardHolder.animation.setVisibility(View.GONE);

            if (board != null) {
                boardHolder.imageLoader.bindPreview(board,
                        boardHolder.grayImage, boardHolder.userImage, boardHolder.preloadBackground);

                boolean animatedStyleGray = board.isAllowedGrayScaleAnimation();
                boolean animatedStyleColor = board.isAllowedColorAnimation();
                // Either animation style turns on the animated view, but the gray filter is passed
                // only when the grayscale style is allowed; a board allowing only colour animation
                // plays unfiltered.
                if (animatedStyleGray || animatedStyleColor) {
                    boardHolder.animation.setController(null);
                    // With the old controller dropped and no fade, the gray preview set below as
                    // placeholder appears at once instead of fading in.
                    boardHolder.animation.getHierarchy().setFadeDuration(0);

                    if (board.getPreviewGray() != null) {
                        BitmapDrawable drawable = new BitmapDrawable(AppController.getContext().getResources(), board.getPreviewGray());
                        boardHolder.animation.getHierarchy().setPlaceholderImage(drawable);
                    }
                    // animated
                    boardHolder.animationController.loadBoard(board, animatedStyleGray ? grayFilter : null,
                            false, null);
                }
                // The badges are set on every bind of a non-null board so a reused row does not
                // keep another board's badges.
                boardHolder.badgePaid.setVisibility(
                        board.hasProperty(Board.Property.PAID) ? View.VISIBLE : View.GONE);
                boardHolder.badgeAnimation.setVisibility(
                        (board.isPersonalWithAnimation() || board.isAnimated()) ? View.VISIBLE : View.GONE);
                boardHolder.badgeHard.setVisibility(
                        board.isHard() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The record holder is inflated once and returned on every later request; marking it not
        // recyclable keeps RecyclerView from putting it into its pool for reuse by another
        // position.
        if (viewType == VIEW_TYPE_RECORD) {
            if (recordHolder == null){
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.record_view, parent, false);
                // MATCH_PARENT in both directions makes the record fill the list's whole viewport.
                v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                recordHolder = new RecordHolder(v);
                recordHolder.setIsRecyclable(false);
            }
            return recordHolder;
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.also_like_record_view, parent, false);
            // Every other view type gets a freshly inflated board row.
            return new BoardHolder(v);
        }
    }

    /**
     * Marker interface with no methods; the record binding expects the host to be a
     * RecordFragment.
     */
    public interface FragmentHost {
    }

    public interface AdapterListener {
    }

    /**
     * Indexes boards.items directly, without the header offset, and returns null outside 0 to size
     * minus 1; with 3 boards, position 2 returns the last board and position 3 returns null.
     */
    public Board getBoard(int position) {
        if (boards != null && position >= 0 && boards.items.size() - 1 >= position) {
            return boards.items.get(position);
        }
        return null;
    }

}
