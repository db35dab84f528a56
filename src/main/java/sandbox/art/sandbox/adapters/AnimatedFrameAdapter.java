/*
 * Drives a list of animation frame thumbnails followed by one add-frame button in the last
 * position. frameIndex holds the ordered frame ids, and framesById caches the frames already in
 * memory. Binding a cached frame renders its bitmap on the computation scheduler. An uncached
 * frame is read from the frame store and its duration is filled in from the result.
 * selectedPosition is shared by the adapter and its holders and is reported to the drawing
 * fragment through onFrameMoved whenever it changes. The add button's state goes through a pause
 * mechanism that stores the requested value until updates resume.
 */
package sandbox.art.sandbox.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.board.preview.FrameBitmapConsumer;
import app.board.preview.FrameClickListener;
import app.board.preview.FrameDragTouchListener;
import app.board.preview.FrameDurationConsumer;
import app.board.preview.FrameErrorConsumer;
import app.board.preview.FrameIdPredicate;
import app.board.preview.FrameImageConsumer;
import app.board.preview.FrameLoadErrorConsumer;
import app.board.preview.FrameLongClickListener;
import app.board.preview.FramePaletteMapper;
import app.boards.AnimatedFrameStore;
import app.boards.ReadPairTask;
import app.boards.SingleIoTransformer;
import app.boards.StorageMarker;
import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandbox.repositories.entities.AnimatedFrameIndex;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public class AnimatedFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every use casts this listener to the drawing fragment.
     */
    public FrameSelectionListener frameListener;
    public boolean dragMode;
    public boolean enabledFlag;
    public final int normalBackgroundColor;
    public final int dragBackgroundColor;
    /**
     * Holders currently bound to a frame; entries are added on bind and removed on recycle.
     */
    public final Set<FrameViewHolder> boundHolders = new HashSet<>();
    public AnimatedFrameIndex frameIndex = new AnimatedFrameIndex();
    /**
     * Frames held in memory, keyed by id; ids in frameIndex that are missing here are loaded from
     * storage on bind.
     */
    public Map<String, AnimatedFrame> framesById = new HashMap<>();
    /**
     * Durations are shown in seconds with at most one decimal, for example 1500 ms becomes "1.5"
     * and 2000 ms becomes "2".
     */
    public final DecimalFormat durationFormat = new DecimalFormat("#.#");
    public ItemTouchHelper transformer;
    public Board board;
    public StorageMarker frameLoader;
    public boolean addButtonEnabled = true;
    /**
     * The button state to apply when updates resume; it is written only while updates are paused.
     */
    public boolean pendingAddButtonEnabled = true;
    /**
     * Emits each appended frame so that loadFrame callers waiting on an uncached index can
     * complete.
     */
    public PublishSubject<AnimatedFrame> frameSubject = PublishSubject.create();
    public boolean updatesPaused;
    public int selectedPosition;

    public AnimatedFrameAdapter(Context context) {
        normalBackgroundColor = ContextCompat.getColor(context, R.color.window_background);
        dragBackgroundColor = ContextCompat.getColor(context, R.color.frame_editor_drag_mode_background);
    }

    @Override
    public int getItemCount() {
        // One extra item for the add button after the frames.
        return frameIndex.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a frame cell; type 1 is only the add button at position frameIndex.size().
        if (position < frameIndex.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        if (holder_ instanceof FrameViewHolder) {
            FrameViewHolder holder = (FrameViewHolder)holder_;
            boundHolders.add(holder);
            String frameId = frameIndex.get(position);
            boolean selected = position == selectedPosition;

            // A reused holder may still show the drag style or a running fade, so its listeners,
            // alpha and background are reset first.
            holder.bindClickListeners();
            holder.contentLayout.animate().cancel();
            holder.contentLayout.setAlpha(1);
            holder.moving.animate().cancel();
            holder.moving.setAlpha(0);
            holder.card.setCardBackgroundColor(normalBackgroundColor);

            if (dragMode && selected) {
                holder.applyDragStyle();
            }

            if (selected) {
                holder.border.setBackgroundResource(R.drawable.frame_background_selected);
            } else {
                holder.border.setBackgroundResource(R.drawable.frame_background);
            }

            // Disposes the load started for the holder's previous frame so a late result cannot
            // overwrite this frame's image.
            Disposable subscription = holder.loadSubscription;

            if (subscription != null && !subscription.isDisposed()) {
                holder.loadSubscription.dispose();
            }

            // if frame is present in memory load it right away
            AnimatedFrame frame = framesById.get(frameId);

            // A cached frame is rendered directly, and its duration is known at once.
            if (frame != null) {
                holder.loadSubscription = holder
                        .loadBitmap(frame, board.getPalette())
                        .subscribe(
                                new FrameImageConsumer(holder),
                                new FrameLoadErrorConsumer(holder)
                        );

                // The duration is stored in milliseconds and divided by 1000 for display.
                holder.duration.setText(durationFormat.format(((double)frame.getDuration()) / 1000d));
            } else {
                // Otherwise the frame is read on the IO path; its duration is set from the result
                // before the palette mapping turns it into a bitmap.
                StorageMarker frameLoader = this.frameLoader;
                holder.loadSubscription = Single.fromCallable(
                        new ReadPairTask(((AnimatedFrameStore) frameLoader), board.getId(), frameId))
                        .compose(SingleIoTransformer.INSTANCE)
                        .doOnSuccess(new FrameDurationConsumer(holder))
                        .flatMap(new FramePaletteMapper(holder))
                        .subscribe(
                                new FrameBitmapConsumer(holder),
                                new FrameErrorConsumer(holder)
                        );
            }
        } else if (holder_ instanceof FrameButtonHolder) {
            FrameButtonHolder holder = (FrameButtonHolder)holder_;

            // A disabled button is made fully transparent as well as disabled, so it takes no
            // space visually but keeps its slot.
            if (addButtonEnabled) {
                holder.addFrame.setAlpha(1f);
                holder.addFrame.setEnabled(true);
            } else {
                holder.addFrame.setAlpha(0f);
                holder.addFrame.setEnabled(false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.frame_view, parent, false);
            return new FrameViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.frame_button, parent, false);
            return new FrameButtonHolder(view);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof FrameViewHolder) {
            // Only frame cells are tracked in boundHolders.
            boundHolders.remove(holder);
        }
    }

    /**
     * Appends frame and returns its index
     * */
    public int appendFrame(AnimatedFrame frame) {
        // The count before the insert is the new frame's index: with 4 frames, the frame goes in
        // at 4 and 4 is returned.
        final int size = frameIndex.size();

        framesById.put(frame.getId(), frame);
        frameIndex.add(size, frame.getId());
        // The frame is emitted after it is stored, so the FrameIdPredicate can already resolve its
        // id when loadFrame waiters receive it.
        frameSubject.onNext(frame);
        notifyItemRangeInserted(size, 1);

        return size;
    }

    public Single<AnimatedFrame> loadFrame(int index) {
        AnimatedFrame frame = getFrame(index);

        if (frame != null) {
            return Single.just(frame);
        }

        // Waits for the next appended frame accepted by FrameIdPredicate; firstOrError fails if
        // the subject completes without one.
        return frameSubject.filter(new FrameIdPredicate(this, index)).firstOrError();
    }

    public int getFrameCount() {
        return frameIndex.size();
    }

    public AnimatedFrame getFrame(int index) {
        // Returns null when the id at this index is not cached.
        return framesById.get(frameIndex.get(index));
    }

    /**
     * Only a cached selected frame is changed and redrawn; otherwise the call does nothing.
     */
    public void updateSelectedContent(Board.BoardContent content) {
        String frameId = frameIndex.get(selectedPosition);
        AnimatedFrame frame = framesById.get(frameId);

        if (frame != null) {
            frame.setContent(content);
            notifyItemChanged(selectedPosition);
        }
    }

    public void setSelectedContent(Board.BoardContent content) {
        updateSelectedContent(content);
    }

    public void setCurrentFrameContent(Board.BoardContent content) {
        updateSelectedContent(content);
    }

    /**
     * Turned off while the frames are being reordered.
     */
    public void setSelectionEnabled(boolean enabled) {
        enabledFlag = enabled;
    }

    /**
     * While paused, the request is only remembered; otherwise it is applied and the last item, the
     * button, is redrawn.
     */
    public void setAddButtonEnabled(boolean enable) {
        if (updatesPaused) {
            pendingAddButtonEnabled = enable;
        } else {
            addButtonEnabled = enable;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Pausing from enabled: pending becomes true, then setAddButtonEnabled(false) runs while the
     * old flag is still false, so the button hides immediately. Resuming: pending true differs
     * from the current false, so the button is shown again. The flag must be assigned after the
     * disable call, or the hide would only be stored as pending.
     */
    public void setUpdatesPaused(boolean updatesPaused) {
        if (updatesPaused && !this.updatesPaused) {
            pendingAddButtonEnabled = addButtonEnabled;
        }

        if (addButtonEnabled && updatesPaused) {
            setAddButtonEnabled(false);
        }

        this.updatesPaused = updatesPaused;

        if (!updatesPaused && pendingAddButtonEnabled != addButtonEnabled) {
            setAddButtonEnabled(pendingAddButtonEnabled);
        }
    }

    /**
     * Unlike selectPosition, this does not skip an unchanged position, and the fragment is told
     * even when old and new are equal.
     */
    public void selectFrame(int position) {
        int oldPos = selectedPosition;

        selectedPosition = position;

        if (frameListener != null) {
            ((FreeDrawingGameFragment) frameListener).onFrameMoved(oldPos, position);
        }

        notifyItemChanged(oldPos);
        notifyItemChanged(selectedPosition);
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public final AnimatedFrameAdapter adapter = AnimatedFrameAdapter.this;
        @BindView(R.id.image)
        public ImageView image;
        @BindView(R.id.border)
        public View border;
        @BindView(R.id.card_view)
        public CardView card;
        @BindView(R.id.duration)
        public TextView duration;
        @BindView(R.id.content_layout)
        public LinearLayout contentLayout;
        @BindView(R.id.moving)
        public ImageView moving;
        public Disposable loadSubscription;

        public FrameViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Below API 21, the card content gets a negative padding of 2 dp on every side.
            if (Build.VERSION.SDK_INT < 21) {
                int radius = ((int) AppUtils.dpToPx(2f));

                card.setContentPadding(-radius, -radius, -radius, -radius);
            }
        }

        /**
         * Dims the content, shows the move indicator and swaps the click handlers for a drag touch
         * listener; the frame is then reordered by touch instead of by click.
         */
        @SuppressLint("ClickableViewAccessibility")
        public void applyDragStyle() {
            contentLayout.setAlpha(0.1f);
            moving.setAlpha(1f);
            card.setCardBackgroundColor(dragBackgroundColor);
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            itemView.setOnTouchListener(new FrameDragTouchListener(FrameViewHolder.this, this));
        }

        public void startReorder() {
            applyDragStyle();
        }

        /**
         * Back from the drag style to the normal look of a selected or unselected frame.
         */
        public void updateSelectionState() {
            // Restores the click handlers, which also removes the drag touch listener.
            bindClickListeners();
            contentLayout.setAlpha(1);
            moving.setAlpha(0);
            // The border is chosen from the holder's current adapter position, so it stays correct
            // after the frame has moved.
            border.setBackgroundResource(getAdapterPosition() == selectedPosition
                    ? R.drawable.frame_background_selected : R.drawable.frame_background);
        }

        /**
         * The bitmap is built on the computation scheduler and delivered on the main thread, where
         * the views can be updated.
         */
        public final Single<Bitmap> loadBitmap(AnimatedFrame frame, List<Board.PaletteColor> palette) {
            return Single.fromCallable(() -> frame.getBitmap(palette))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        public final void selectPosition(int toIndex) {
            // Skips -1, RecyclerView's no-position value, and a move to the already selected
            // position.
            if (toIndex != -1 && toIndex != selectedPosition) {
                int oldPos = selectedPosition;

                selectedPosition = toIndex;

                if (frameListener != null) {
                    ((FreeDrawingGameFragment) frameListener).onFrameMoved(oldPos, toIndex);
                }

                notifyItemChanged(oldPos);
                notifyItemChanged(selectedPosition);
            }
        }

        /**
         * Clears any drag touch listener before setting the click handlers, so a frame is never in
         * both modes.
         */
        public void bindClickListeners() {
            itemView.setOnTouchListener(null);
            itemView.setOnClickListener(new FrameClickListener(FrameViewHolder.this));
            itemView.setOnLongClickListener(new FrameLongClickListener(FrameViewHolder.this));
        }
    }

    public class FrameButtonHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_frame)
        public ImageButton addFrame;

        public FrameButtonHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        // gives the generated view binding access to the owning adapter
        public AnimatedFrameAdapter getOwnerAdapter() {
            return AnimatedFrameAdapter.this;
        }
    }

    /**
     * An empty marker type; its implementations are cast to the drawing fragment where they are
     * used.
     */
    public static interface FrameSelectionListener {}
}
