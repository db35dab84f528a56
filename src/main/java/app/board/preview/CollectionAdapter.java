/*
 * Feeds a grid RecyclerView whose rows come in this order: an optional top message, an optional
 * hints or congratulations row, the data items, and an optional loading footer. View types are
 * plain ints: 0 board, 1 loading, 2 top message, 3 collection, 4 hints, 5 congratulations.
 * getItemViewType, getHeaderCount and toDataPosition all rely on this row order, and
 * HeaderSpanSizeLookup widens the non-data rows. Scrolling near the end calls loadMoreListener,
 * and callers add pages with appendItems or insertItems, which turn data indexes into adapter
 * positions.
 */
package app.board.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.board.image.BoardImageView;
import app.ui.common.ItemActionListener;
import app.ui.common.SelectionListener;
import l.a.a.l.items.BoardCollectionItem;
import l.a.a.l.items.BoardItem;
import l.a.a.l.items.ListItem;
import app.core.AppController;
import app.image.AppUtils;
import app.stats.StatsManager;
import io.reactivex.disposables.Disposable;

import sandbox.art.sandbox.adapters.HintsAdapter;
import sandbox.art.sandbox.adapters.managers.ExtraSpaceLinearLayoutManager;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import sandbox.art.sandbox.repositories.entities.Hints;
import sandbox.art.sandbox.stats.BoardEvent;
import sandbox.art.sandbox.views.RoundedImageView;
import sandbox.art.sandboyksksb.R;

/**
 * Adapter for lists of boards and collections.
 */
public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Board holders bound since their last recycle: added on bind, removed in onViewRecycled and
     * emptied by clearBoards.
     */
    public final Set<BoardViewHolder> visibleBoardHolders = new HashSet<CollectionAdapter.BoardViewHolder>();
    public Activity activity;
    public final RecyclerView recyclerView;
    public final RecyclerView.ItemAnimator itemAnimator;

    public final BoardsRepository boardsRepository;

    public String logTag;
    public int spanCount;
    /**
     * Read only when a BoardViewHolder is created, so changing it affects new holders only.
     */
    public boolean animateColors;
    public final float cornerRadius;

    public ColorMatrixColorFilter grayScaleFilter;
    public final Animation scaleAnimation;
    /**
     * Holds data rows only. Headers and the footer are not stored here, so an index into this list
     * differs from the adapter position by getHeaderCount.
     */
    public List<ListItem> items = new ArrayList<ListItem>();
    public GridLayoutManager gridLayoutManager;
    /**
     * loadingEnabled gates load-more requests, while loadingShown decides whether the footer row
     * counts in getItemCount. The two setLoading methods switch both together.
     */
    public boolean loadingEnabled = true;

    public HintsAdapter hintsAdapter;
    public ItemActionListener longClickListener;
    public SelectionListener loadMoreListener;

    /**
     * showCollectionButton and showCollectionBadge are read when a board holder is created, to
     * attach click listeners, and again on every bind, to set visibility.
     */
    public boolean showCollectionButton = true;
    public boolean showCollectionBadge = false;
    public boolean showNewBadge = false;

    /**
     * Set by HintsViewHolder to the list of the most recently created hints row.
     */
    public RecyclerView hintsRecycler;
    public String topMessage = null;

    public final Runnable updateRunnable;
    public Handler handler;
    public boolean loadingShown = true;

    /**
     * Removes the loading footer. The early return stops a second call from announcing the removal
     * of a row that is already gone.
     */
    public void setLoadingDisabled() {
        logState("setLoadingDisabled[0]");
        if (!loadingEnabled) {
            return;
        }

        logState("setLoadingDisabled[1]");
        loadingEnabled = false;
        loadingShown = false;
        // The footer sits right after the data rows; for example, 1 header and 20 items put it at
        // 21.
        int footerIndex = getHeaderCount() + getDataCount();
        notifyItemRemoved(footerIndex);
    }

    /**
     * Inverse of setLoadingDisabled: the footer is announced at the position right after the last
     * data row.
     */
    public void setLoadingEnabled() {
        logState("setLoadingEnabled[0]");
        if (loadingEnabled) {
            return;
        }

        logState("setLoadingEnabled[1]");

        loadingShown = true;
        loadingEnabled = true;
        int footerIndex = getHeaderCount() + getDataCount();
        notifyItemInserted(footerIndex);
    }

    public void setTopMessage(String message) {
        if (message == null && topMessage != null) {
            // Hide previous message
            topMessage = null;
            logState("setTopMessage[0]");
            notifyItemRemoved(0);
        }

        if (message != null) {
            // A new message shifts every row down by one, so the whole list is refreshed. A
            // replaced message only changes row 0.
            boolean added = (topMessage == null);
            topMessage = message;
            if (added) {
                logState("setTopMessage[1]");
                notifyDataSetChanged();
            } else {
                logState("setTopMessage[2]");
                notifyItemChanged(0);
            }
        }
    }

    /**
     * The RecyclerView must already have a GridLayoutManager, or the cast below fails. The
     * no-argument Handler binds to the looper of the constructing thread, so construction must
     * happen on a thread that has one.
     */
    public CollectionAdapter(Activity activity, RecyclerView recyclerView, int spanCount) {
        this.activity = activity;
        this.spanCount = spanCount;
        cornerRadius = activity.getResources().getDimension(R.dimen.collection_card_image_corner_radius);

        boardsRepository = AppUtils.getBoardsRepository(activity.getApplicationContext());
        scaleAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.scale_progress);

        this.recyclerView = recyclerView;

        gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Every scroll event checks whether the end is near; see loadMoreIfNeeded.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                loadMoreIfNeeded();
            }
        });

        gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this));

        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns colors gray. Board animations get this filter when grayscale
        // animation is allowed.
        matrix.setSaturation(0);
        grayScaleFilter = new ColorMatrixColorFilter(matrix);

        handler = new Handler();
        itemAnimator = recyclerView.getItemAnimator();

        updateRunnable = new ItemAnimatorSetter(this, recyclerView);
    }

    @Override
    public int getItemCount() {
        // Example: a top message, hints, 3 items and a shown footer give 3 + 1 + 1 + 1 = 6 rows.
        int count = items.size();
        if (loadingShown) {
            count++;
        }
        if (topMessage != null) {
            count++;
        }
        // Hints and congratulations can never both be true, so they share one slot.
        if (hasHints() || hasCongratulations()) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With the six-row example above, positions run 0 top message, 1 hints, 2 to 4 items, 5
        // footer.
        if (position == 0 && topMessage != null) {
            return 2; // top message
        }

        int size = items.size();
        // Any position at or past header count plus data size is the footer; for example, 5 >= 2 +
        // 3.
        if (position >= getHeaderCount() + size) {
            return 1; // progress
        }

        // The slot right after the optional top message holds hints when there are any.
        if (((position == 0 && topMessage == null) || (position == 1 && topMessage != null))
                && hasHints()) {
            return 4; // hints
        }

        if (((position == 0 && topMessage == null) || (position == 1 && topMessage != null))
                && hasCongratulations()) {
            return 5; // congratulations
        }

        // Remaining positions map to data rows, and each item supplies its own view type.
        return items.get(position - getHeaderCount()).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == 0) {
            View view = layoutInflater.inflate(R.layout.boards_list_card_view, parent, false);
            return new BoardViewHolder(view);

        } else if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.boards_loading_item, parent, false);
            return new ProgressViewHolder(view);

        } else if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.boards_lists_top_message_cell, parent, false);
            return new TopMessageViewHolder(view);

        } else if (viewType == 3) {
            View view = layoutInflater.inflate(R.layout.collections_list_card_view, parent, false);
            return new CollectionViewHolder(view);

        } else if (viewType == 4) {
            View view = layoutInflater.inflate(R.layout.boards_lists_hint, parent, false);
            return new HintsViewHolder(view);
        } else if (viewType == 5) {
            View view = layoutInflater.inflate(R.layout.hint_congratulations, parent, false);
            return new CongratsViewHolder(view);
        }
        // Types outside 0 to 5 return null, so every type getItemViewType can produce needs a
        // branch here.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BoardViewHolder) {
            BoardViewHolder viewHolder = (BoardViewHolder) holder;
            // Board rows are assumed to hold a BoardItem. Its board may be null, in which case the
            // card is reset and left empty.
            Board currentPreset = ((BoardItem) items.get(position - getHeaderCount())).board;

            // Hide overlay if it is visible and it's for other item
            if (viewHolder.contentOverlay.getVisibility() == View.VISIBLE) {
                // The overlay stays only when the holder is rebound to the board it already shows,
                // compared by id.
                final boolean sameBoard = currentPreset != null
                        && Objects.equals(viewHolder.boardId, currentPreset.getId());
                if (!sameBoard) {
                    viewHolder.hideOverlay();
                }
            }

            // The steps from here to the null check undo whatever a previous bind left, because
            // holders are reused for other boards.
            viewHolder.boardId = null;

            viewHolder.boardPicassoLoader.cancelLoads();
            viewHolder.boardImageLoader.clearController();

            viewHolder.similarButton.setVisibility(showCollectionButton ? View.VISIBLE : View.GONE);

            viewHolder.animationView.setController(null);
            // Fade is set to zero, any running property animation is cancelled and alpha is
            // restored to 1, so a fade begun for the previous board does not carry over.
            viewHolder.animationView.getHierarchy().setFadeDuration(0);
            viewHolder.animationView.animate().cancel();

            viewHolder.animationView.setVisibility(View.GONE);
            viewHolder.animationView.setAlpha(1.0f);
            viewHolder.preloadBackground.setAlpha(1.0f);

            // Both preview images start visible with no bitmap, so nothing from the previous board
            // remains.
            viewHolder.grayScaleImage.setVisibility(View.VISIBLE);
            viewHolder.grayScaleImage.setImageBitmap(null);
            viewHolder.userColoredImage.setVisibility(View.VISIBLE);
            viewHolder.userColoredImage.setImageBitmap(null);

            viewHolder.secretLayout.setVisibility(View.GONE);
            viewHolder.secretSpinner.cancelAnimation();

            if (null != currentPreset) {
                viewHolder.boardId = currentPreset.getId();

                viewHolder.newBadge.setVisibility(currentPreset.hasProperty(Board.Property.NEW) && showNewBadge ? View.VISIBLE : View.GONE);
                // The secret badge appears only after a secret board has its first pixel set.
                // Before that, the secret layout below shows instead, so the two are never visible
                // together.
                viewHolder.secretBadge.setVisibility(currentPreset.isSecret() && currentPreset.getStat().isFirstPixelSet() ? View.VISIBLE : View.GONE);
                viewHolder.paidIcon.setVisibility(currentPreset.hasProperty(Board.Property.PAID) ? View.VISIBLE : View.GONE);

                // A personal board with animation shows the animation badge even when isAnimated
                // is false.
                if (currentPreset.isPersonalWithAnimation()) {
                    viewHolder.animContainer.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.animContainer.setVisibility(currentPreset.isAnimated() ? View.VISIBLE : View.GONE);
                }

                viewHolder.hardContainer.setVisibility(currentPreset.isHard() ? View.VISIBLE : View.GONE);
                if (showCollectionBadge) {
                    viewHolder.collectionButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.collectionButton.setVisibility(View.GONE);
                }

                boolean diffusingColors = currentPreset.isAllowedGrayScaleAnimation();
                boolean playingAnimation = currentPreset.isAllowedColorAnimation();
                // playPreview requires the animation to be both personal and not outdated.
                boolean playPreview = currentPreset.isPersonalWithAnimation()
                        && !currentPreset.isAnimationOutdated();

                // Drop the cached animation from memory and disk caches
                if (currentPreset.isPersonalWithAnimation()) {
                    Uri animationUri = viewHolder.boardImageLoader.getImageUri(currentPreset);
                    if (animationUri != null) {
                        ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
                        // Evicting from both caches makes the load below fetch this uri again
                        // instead of reusing an earlier copy.
                        imagePipeline.evictFromMemoryCache(animationUri);
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(animationUri).build();
                        imagePipeline.evictFromDiskCache(request);
                    }
                }

                // Any of the three flags loads the animation. The gray filter is passed only when
                // grayscale animation is allowed, so color animation alone loads it unfiltered.
                if (playPreview || diffusingColors || playingAnimation) {
                    // Load animation, gray scaled if required
                    viewHolder.boardImageLoader.loadBoard(currentPreset,
                            (diffusingColors ? grayScaleFilter : null),
                            false, null);

                } else {
                    viewHolder.animationView.setVisibility(View.GONE);
                }

                // Unrevealed secret boards show the secret layout and skip the stored previews.
                if (currentPreset.isSecret() && !currentPreset.getStat().isFirstPixelSet()) {
                    viewHolder.secretLayout.setVisibility(View.VISIBLE);

                    // Posted to the spinner's message queue, so it runs after this bind returns.
                    viewHolder.secretSpinner.post(new GalleryRefreshRunnable(viewHolder));
                } else {
                    viewHolder.boardPicassoLoader.bindPreview(currentPreset, viewHolder.grayScaleImage,
                            viewHolder.userColoredImage, viewHolder.preloadBackground);
                }
            }

            if (null != currentPreset) {
                // The event is recorded on every bind, so a board scrolled out and back in is
                // counted again.
                StatsManager.addBoardEvent(currentPreset.getId(), BoardEvent.ACTION.BOARD_VIEWED);
            }

            visibleBoardHolders.add(viewHolder);
        } else if (holder instanceof ProgressViewHolder) {
            // Progress item has nothing to bind
        } else if (holder instanceof TopMessageViewHolder) {
            TopMessageViewHolder viewHolder = (TopMessageViewHolder) holder;
            String message = topMessage;
            viewHolder.messageView.setText(message);
        } else if (holder instanceof CollectionViewHolder) {
            CollectionViewHolder viewHolder = (CollectionViewHolder) holder;
            // Collection rows are assumed to hold a BoardCollectionItem.
            BoardCollection collection = ((BoardCollectionItem) items.get(position - getHeaderCount())).collection;

            viewHolder.nameView.setText(collection.getName());
            List<String> boardIds = collection.getBoardIds();

            // Cancel previous bindings
            for (Disposable request : viewHolder.pendingRequests) {
                // The null check covers slots never filled, since the array starts as four nulls.
                if (request != null && !request.isDisposed()) {
                    request.dispose();
                }
            }
            for (RoundedImageView[] previewViews : viewHolder.previewViews) {
                // Slot 0's tag is a Disposable after a secret board and a Picasso Target
                // otherwise. BoardPreviewConsumer tags slot 1 only with a Target. Each kind is
                // cancelled before the views are reused.
                if (previewViews[0].getTag() instanceof Disposable) {
                    Disposable request = (Disposable) previewViews[0].getTag();
                    if (!request.isDisposed()) {
                        request.dispose();
                    }
                }

                if (previewViews[0].getTag() instanceof Target) {
                    viewHolder.picasso.cancelRequest((Target) previewViews[0].getTag());
                }

                if (previewViews[1].getTag() instanceof Target) {
                    viewHolder.picasso.cancelRequest((Target) previewViews[1].getTag());
                }

                // Slots start invisible, and PreviewTarget makes a slot visible once its bitmap
                // arrives. A slot with no board or no file therefore stays hidden.
                previewViews[0].setVisibility(View.INVISIBLE);
                previewViews[1].setVisibility(View.INVISIBLE);
            }

            if (!boardIds.isEmpty()) {
                // Takes at most the last four ids; for example, 6 ids give start 2 and end 6, so
                // ids 2 to 5. Four at most keeps i inside the four-element pendingRequests and
                // previewViews arrays.
                int start = Math.max(boardIds.size() - 4, 0);
                int end = boardIds.size();

                // Load last boards
                List<String> idsSubList = new ArrayList<String>(collection.getBoardIds().subList(start, end));
                Collections.reverse(idsSubList);
                for (int i = 0; i < idsSubList.size(); i++) {
                    String boardId = idsSubList.get(i);
                    // Each subscription's Disposable is kept by slot so the next bind can dispose
                    // it. Errors are only logged.
                    viewHolder.pendingRequests[i] = viewHolder.getAdapter().boardsRepository.getBoard(boardId)
                            .subscribe(new BoardPreviewConsumer(viewHolder, i), throwable -> timber.log.Timber.e(throwable));
                }
            }
        }
    }

    /**
     * All progress footers share one Animation instance. It is started on attach and cleared on
     * detach, so it does not keep running for a detached footer.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressView.startAnimation(scaleAnimation);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressView.clearAnimation();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        // Keeps visibleBoardHolders limited to holders that have not been recycled.
        if (holder instanceof BoardViewHolder) {
            visibleBoardHolders.remove(holder);
        }
    }

    /**
     * Writes one log line holding the counts that decide row positions: data rows, the hints,
     * congratulations, top message and footer flags, and the thread name. Example: o:tag clear r:0
     * h:0 c:0 t:0 l:1 main.
     */
    public void logState(String comment) {
        StringBuilder result = new StringBuilder("o:" + logTag)
                .append(" ").append(comment)
                .append(" r:" + items.size())
                .append(" h:" + (hasHints() ? 1 : 0))
                .append(" c:" + (hasCongratulations() ? 1 : 0))
                .append(" t:" + (topMessage != null ? 1 : 0))
                .append(" l:" + (loadingShown ? 1 : 0))
                .append(" ").append(Thread.currentThread().getName());

        AppController.log("BoardsListsAdapter: " + result.toString());
    }

    /**
     * Turns an adapter position into an index in items by removing the header rows; with a top
     * message and hints, position 3 becomes 1. Header positions give negative results and the
     * footer gives items.size(), so callers must check the range.
     */
    public int toDataPosition(int listPosition) {
        int result = listPosition;

        if (topMessage != null) {
            // Subtract top message
            result--;
        }

        if (hasHints() || hasCongratulations()) {
            // Subtract hints/congratulations
            result--;
        }

        return result;
    }

    public void clearBoards() {
        logState("clear");
        // Any fling is ended before the rows are removed.
        recyclerView.stopScroll();
        visibleBoardHolders.clear();
        items.clear();
        notifyDataSetChanged();
        // Setting the same adapter again makes RecyclerView discard its current views and lay out
        // from scratch.
        recyclerView.setAdapter(this);
    }

    /**
     * Only rows of view type 0 are compared, cast to BoardItem. Returns the first match, or null
     * when there is none.
     */
    public Board findBoardById(String boardId) {
        for (ListItem item : items) {
            if (item.getViewType() == 0 && Objects.equals(
                    ((BoardItem) item).board.getId(), boardId)) {
                return ((BoardItem) item).board;
            }
        }

        return null;
    }

    /**
     * Returns an adapter position with header rows counted, or -1. For example, the board at items
     * index 4 with one header gives 5.
     */
    public int indexOfBoard(Board board) {
        for (int i = 0; i < items.size(); i++) {
            ListItem nextItem = items.get(i);
            if (nextItem.getViewType() == 0 &&
                    Objects.equals(((BoardItem) nextItem).board.getId(), board.getId())) {
                return i + getHeaderCount();
            }
        }

        return -1;
    }

    public int getDataCount() {
        return items.size();
    }

    /**
     * Ranges from 0 to 2: the top message plus one shared slot for hints or congratulations.
     */
    public final int getHeaderCount() {
        return ((topMessage == null) ? 0 : 1) + ((hasHints() || hasCongratulations()) ? 1 : 0);
    }

    /**
     * index is a data index, not an adapter position; an out-of-range index gives null.
     */
    public ListItem getDataItem(int index) {
        if (index < 0 || items.size() - 1 < index) {
            return null;
        }

        return items.get(index);
    }

    /**
     * Like indexOfBoard, but matches any row by view type and id, and returns an adapter position
     * or -1.
     */
    public int indexOfItem(String id, int viewType) {
        for (int i = 0; i < items.size(); i++) {
            ListItem nextItem = items.get(i);
            if (nextItem.getViewType() == viewType &&
                    Objects.equals(nextItem.getId(), id)) {
                return i + getHeaderCount();
            }
        }
        return -1;
    }

    /**
     * position is a data index, and the notification is shifted by the header rows. An empty list
     * changes nothing.
     */
    public void insertItems(int position, List<ListItem> insertItems) {
        if (insertItems.size() > 0) {
            items.addAll(position, insertItems);
            logState("insert[1]");
            notifyItemRangeInserted(position + getHeaderCount(), insertItems.size());
        }
    }

    public void appendItems(List<ListItem> insertItems) {
        if (insertItems.size() > 0) {
            // Computed before addAll, so it is the adapter position of the first new row, where
            // the footer stood. Example: 1 header and 10 items announce 5 rows from 11, and the
            // footer moves from 11 to 16.
            int position = items.size() + getHeaderCount();
            items.addAll(insertItems);
            logState("insert[0]");
            notifyItemRangeInserted(position, insertItems.size());
        }
    }

    /**
     * True when hints were loaded (creation time above 0) but none are left to show. It needs an
     * item count of 0, while hasHints needs more than 0, so the two are never both true.
     */
    public final boolean hasCongratulations() {
        return null != hintsAdapter
                && (null != hintsAdapter.hints && hintsAdapter.hints.getCreationTime() > 0)
                && 0 == hintsAdapter.getItemCount();
    }

    public final boolean hasHints() {
        return null != hintsAdapter && hintsAdapter.getItemCount() > 0;
    }

    /**
     * Counts rows from the last visible one to the end; 50 rows with row 42 last visible give 8.
     * At 10 or fewer, while loading is enabled, the listener is asked for more. Every scroll event
     * runs this, so the listener can be called many times before loading is disabled or rows
     * arrive.
     */
    public void loadMoreIfNeeded() {
        int itemCount = gridLayoutManager.getItemCount();
        int visibleCount = itemCount - gridLayoutManager.findLastVisibleItemPosition();
        boolean canFitItems = visibleCount <= 10 && loadingEnabled;
        if (canFitItems && null != loadMoreListener) {
            loadMoreListener.onSelectionChanged();
        }
    }

    /**
     * position is an adapter position, as indexOfItem returns it.
     */
    public void removeItem(int position) {
        logState("remove");
        // The adapter position becomes a data index before removal.
        items.remove(toDataPosition(position));
        notifyItemRangeRemoved(position, 1);
        // Rebinds the rows from the removed position onward.
        notifyItemRangeChanged(position, items.size());

    }

    public void logCall(String comment) {
        logState(comment);
    }

    public int getBoardsCount() {
        return getDataCount();
    }

    public void clear() {
        clearBoards();
    }

    /**
     * Despite the name, this sets the top message at row 0.
     */
    public void setFooter(String message) {
        setTopMessage(message);
    }

    /**
     * Enables loading, which adds the footer row when it was off.
     */
    public void showLoadingFooter() {
        setLoadingEnabled();
    }

    /**
     * position is a data index, as for insertItems.
     */
    public void addItems(int position, List<ListItem> insertItems) {
        insertItems(position, insertItems);
    }

    /**
     * Puts a loaded page after the rows already shown. The lists that use it start from a cleared
     * adapter and page on from there, so the first page fills an empty list.
     */
    public void setItems(List<ListItem> newItems) {
        appendItems(newItems);
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ImageView progressView;

        public ProgressViewHolder(View view) {
            super(view);
            progressView = view.findViewById(R.id.progress_heart);
        }
    }

    /**
     * Holds one collection card with four preview slots. Each slot has a gray view in column 0 and
     * a user view in column 1, and pendingRequests holds one board lookup per slot.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        public final CollectionAdapter adapter = CollectionAdapter.this;
        public final Picasso picasso;
        /**
         * One holder per card, handed to every slot's task and target.
         */
        public final BitmapHolder bitmapHolder = new BitmapHolder();
        public TextView nameView;
        public final RoundedImageView[][] previewViews;
        public final Disposable[] pendingRequests = new Disposable[4];

        public CollectionViewHolder(View view) {
            super(view);
            this.picasso = Picasso.get();
            nameView = view.findViewById(R.id.name);
            previewViews = new RoundedImageView[][]{
                    {(RoundedImageView) view.findViewById(R.id.gray_image0),
                            (RoundedImageView) view.findViewById(R.id.user_image0)},
                    {(RoundedImageView) view.findViewById(R.id.gray_image1),
                            (RoundedImageView) view.findViewById(R.id.user_image1)},
                    {(RoundedImageView) view.findViewById(R.id.gray_image2),
                            (RoundedImageView) view.findViewById(R.id.user_image2)},
                    {(RoundedImageView) view.findViewById(R.id.gray_image3),
                            (RoundedImageView) view.findViewById(R.id.user_image3)},
            };

            view.setOnLongClickListener(new CollectionLongClickListener(this));
            view.setOnClickListener(new CellClickListener(this));

            // Set radius
            for (int i = 0; i < 4; i++) {
                RoundedImageView[] imageViews = previewViews[i];
                imageViews[0].setRadius(cornerRadius);
                imageViews[1].setRadius(cornerRadius);
            }
        }

        // Adapter that created this holder
        public CollectionAdapter getAdapter() {
            return CollectionAdapter.this;
        }

        public class BitmapHolder {
            /**
             * volatile, so a bitmap written on one thread is seen by reads on another.
             */
            public volatile Bitmap bitmap;
        }
    }

    /**
     * Holds one board card. Listeners for the collection and similar buttons are attached only if
     * their flags are set at creation, while each bind sets the buttons' visibility from the flags
     * at bind time.
     */
    public class BoardViewHolder extends RecyclerView.ViewHolder {
        public final CollectionAdapter adapter = CollectionAdapter.this;
        /**
         * Id of the board last bound, or null while the holder shows no board. Bind uses it to
         * decide whether the overlay stays.
         */
        public String boardId;

        public View cardView;
        public ImageView userColoredImage;
        public ImageView grayScaleImage;
        public View contentOverlay;

        public TextView newBadge;
        public ImageView paidIcon;
        public AppCompatImageView secretBadge;

        public ImageView collectionButton;
        public LottieAnimationView secretSpinner;
        public ConstraintLayout secretLayout;
        public LinearLayout animContainer;
        public LinearLayout hardContainer;
        public View preloadBackground;

        public BoardPreviewLoader boardPicassoLoader =
                new BoardPreviewLoader(Picasso.get());
        public BoardImageView boardImageLoader;

        public Button similarButton;
        public SimpleDraweeView animationView;

        public BoardViewHolder(View view) {
            super(view);
            newBadge = view.findViewById(R.id.badge_new);
            secretBadge = view.findViewById(R.id.badge_secret);
            grayScaleImage = view.findViewById(R.id.gray_scale_image);
            userColoredImage = view.findViewById(R.id.user_colored_image);
            paidIcon = view.findViewById(R.id.icon_paid);
            cardView = view;
            this.similarButton = view.findViewById(R.id.similar_button);
            this.animContainer = view.findViewById(R.id.badge_anim_container);
            this.hardContainer = view.findViewById(R.id.badge_hard_container);
            this.collectionButton = view.findViewById(R.id.collection_button);
            animationView = view.findViewById(R.id.animation);
            preloadBackground = view.findViewById(R.id.preload_background);
            secretSpinner = view.findViewById(R.id.secret_spin);
            secretLayout = view.findViewById(R.id.secret_layout);
            // Takes animateColors as it is at creation time.
            boardImageLoader = new BoardImageView(animationView, animateColors);
            contentOverlay = view.findViewById(R.id.content_overlay);

            if (showCollectionBadge) {
                collectionButton.setOnClickListener(new CollectionChoiceClickListener(this));
            } else {
                collectionButton.setVisibility(View.GONE);
            }

            if (showCollectionButton) {
                similarButton.setOnClickListener(new PresetClickListener(this, this));
            } else {
                similarButton.setVisibility(View.GONE);
            }

            view.setOnLongClickListener(new PresetLongClickListener(this, this));
            view.setOnClickListener(new ItemSelectClickListener(this, this));
        }

        public void hideOverlay() {
            contentOverlay.setVisibility(View.GONE);
        }

        public boolean isSecretLayoutVisible() {
            return secretLayout.getVisibility() == View.VISIBLE;
        }
    }

    public class CongratsViewHolder extends RecyclerView.ViewHolder {
        public final CollectionAdapter adapter = CollectionAdapter.this;
        public CongratsViewHolder(View view) {
            super(view);
            view.findViewById(R.id.share).setOnClickListener(new OpenCongratulationsListener(this));
        }
    }

    /**
     * Builds the horizontal hint list inside this row and stores it in the adapter's
     * hintsRecycler. hintsAdapter must be set before the row is created, since it is attached only
     * here.
     */
    public class HintsViewHolder extends RecyclerView.ViewHolder {
        public HintsViewHolder(View view) {
            super(view);
            hintsRecycler = view.findViewById(R.id.hints_list);

            RecyclerView.OnItemTouchListener onItemTouchListener = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                    // On a move, the parent is told not to intercept, so drags inside the hint
                    // list are not taken over by the outer list. Returning false leaves the events
                    // with the hint list itself.
                    if (e.getAction() == MotionEvent.ACTION_MOVE) {
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            };

            hintsRecycler.addOnItemTouchListener(onItemTouchListener);

            ((SimpleItemAnimator) hintsRecycler.getItemAnimator())
                    .setSupportsChangeAnimations(false);

            hintsRecycler.setHasFixedSize(true);
            hintsRecycler.setItemViewCacheSize(10);
            hintsRecycler.setDrawingCacheEnabled(true);

            ExtraSpaceLinearLayoutManager hintsLayoutManager = new ExtraSpaceLinearLayoutManager(activity);
            // Extra layout space is five times the hint width.
            hintsLayoutManager.extraLayoutSpace = (int) (activity.getResources().getDimension(R.dimen.hint_layout_width) * 5);
            // 0 is LinearLayoutManager's horizontal orientation.
            hintsLayoutManager.setOrientation(0);
            hintsRecycler.setLayoutManager(hintsLayoutManager);
            hintsRecycler.setAdapter(hintsAdapter);
        }
    }

    public class TopMessageViewHolder extends RecyclerView.ViewHolder {

        public TextView messageView;

        public TopMessageViewHolder(View view) {
            super(view);
            messageView = view.findViewById(R.id.top_message_cell);
        }
    }
}
