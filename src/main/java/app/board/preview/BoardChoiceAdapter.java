/*
 * Lists board collections in a RecyclerView and pages in more as the user nears the end. A scroll
 * listener sets loading to true and asks loadMoreListener for more; the caller then passes the
 * next page to appendCollections, which appends the items, stores the cursor, clears loading and
 * stops paging once no cursor comes back. Each bind resets a recycled row, fetches the
 * collection's last board through BoardsRepository, and marks the row that holds currentBoardId.
 */
package app.board.preview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.boards.ListHolder;
import app.image.AppUtils;
import app.ui.common.ItemClickListener;
import app.ui.common.SelectionListener;

import com.airbnb.lottie.LottieAnimationView;
import com.squareup.picasso.Picasso;

import java.util.List;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import sandbox.art.sandboyksksb.R;

public class BoardChoiceAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller: appendCollections adds to this holder's items and overwrites its
     * cursor.
     */
    public ListHolder<BoardCollection> collections;
    public final RecyclerView recyclerView;
    /**
     * Set by the scroll listener and cleared by appendCollections; while it is true no further
     * page is requested.
     */
    public boolean loading;
    /**
     * Starts false, so no page is requested until the caller sets it to true; appendCollections
     * can only turn it off.
     */
    public boolean hasMore;
    public SelectionListener loadMoreListener;
    public ItemClickListener pendingLoader;
    public String currentBoardId;

    /**
     * -1 means no selection; see getItemViewType.
     */
    public int selectedIndex = -1;

    public BoardChoiceAdapter(ListHolder<BoardCollection> collections, RecyclerView recyclerView,
                       String currentBoardId) {
        this.collections = collections;
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int totalItemCount = BoardChoiceAdapter.this.getItemCount();
                int lastVisibleItem =
                        ((LinearLayoutManager) BoardChoiceAdapter.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Fires when the last visible position is within two of the end: with 20 items and
                // position 18 visible, 20 <= 20 triggers. If loadMoreListener is null, loading
                // still stays true until appendCollections runs.
                if (!loading && (totalItemCount <= (lastVisibleItem + 2))) {
                    if (hasMore) {
                        loading = true;
                        if (loadMoreListener != null) {
                            loadMoreListener.onSelectionChanged();
                        }
                    }

                }
            }
        });
        this.currentBoardId = currentBoardId;
    }

    @Override
    public int getItemCount() {
        return collections.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows at or before selectedIndex get type 0, later rows type 1: with selectedIndex 3,
        // positions 0 to 3 are 0 and 4 onward are 1. onCreateViewHolder inflates the same layout
        // for both.
        return selectedIndex != -1 && selectedIndex >= position ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BoardViewHolder viewHolder = (BoardViewHolder) holder;
        BoardCollection collection = collections.items.get(position);
        // Views are recycled, so everything the previous binding set is cleared before the new
        // collection is shown.
        viewHolder.nameText.setText("");
        // Disposing the old board request and cancelling preview loads keeps a late result for the
        // previous collection from landing on this row.
        if (viewHolder.imageRequest != null && !viewHolder.imageRequest.isDisposed()) {
            viewHolder.imageRequest.dispose();
        }
        viewHolder.imageLoader.cancelLoads();
        viewHolder.grayScaleImage.setVisibility(View.GONE);
        viewHolder.userColoredImage.setVisibility(View.GONE);
        viewHolder.marker.setVisibility(View.GONE);
        viewHolder.secretLayout.setVisibility(View.GONE);
        viewHolder.secretSpinner.setVisibility(View.GONE);
        viewHolder.nameText.setText(collection.getName());

        BoardsRepository boardsRepository = AppUtils
                .getBoardsRepository(viewHolder.grayScaleImage.getContext().getApplicationContext());

        // Collections without boards get no request and keep their images hidden; repository
        // errors are only logged.
        if (!collection.getBoardIds().isEmpty()) {
            viewHolder.imageRequest = boardsRepository
                    .getBoard(collection.getLastBoardId())
                    .subscribe(new BoardLoadConsumer(viewHolder), timber.log.Timber::e);
        }

        if (collection.getBoardIds().contains(currentBoardId)) {
            viewHolder.marker.setVisibility(View.VISIBLE);
        }

        // The position is captured at bind time and not re-read on click.
        viewHolder.rootView.setOnClickListener(new BoardClickListener(this, viewHolder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collections_choice_list_item, parent, false);
        return new BoardViewHolder(view);
    }

    public void appendCollections(ListHolder<BoardCollection> newCollections) {
        loading = false;

        List<BoardCollection> newSites = newCollections.items;
        // Taken before addAll, so it is the index of the first new row.
        int positionStart = collections.items.size();
        collections.items.addAll(newSites);
        collections.cursor = newCollections.cursor;

        if (collections.items.size() > 0) {
            notifyItemRangeInserted(positionStart, newSites.size());
        }

        // Without a next page there is nothing more to load
        if (newCollections.cursor == null) {
            hasMore = false;
        }
    }

    public class BoardViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout secretLayout;
        public final LottieAnimationView secretSpinner;

        public final TextView nameText;
        public final ImageView grayScaleImage;
        public final ImageView userColoredImage;
        public final ImageView marker;
        public io.reactivex.disposables.Disposable imageRequest;
        public final View rootView;

        /**
         * Each holder has its own loader over the shared Picasso instance, so the cancel in
         * onBindViewHolder goes through this row's own loader.
         */
        public final BoardPreviewLoader imageLoader;

        public BoardViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.name);
            grayScaleImage = itemView.findViewById(R.id.gray_scale_image);
            userColoredImage = itemView.findViewById(R.id.user_colored_image);
            secretLayout = itemView.findViewById(R.id.secret_layout);
            secretSpinner = itemView.findViewById(R.id.secret_spin);
            imageLoader = new BoardPreviewLoader(Picasso.get());
            marker = itemView.findViewById(R.id.marker);
        }
    }
}
