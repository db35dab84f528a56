/*
 * Deletes the currently selected animation frame of a free-drawing board. It updates the frame
 * adapter first, then saves the shortened frame index, and only after that deletes the frame's
 * stored data. It marks the board as changed and refreshes the play button and the adapter's
 * update pause. When the removed frame is the first one and history recording is on, it also
 * clears the undo stack and deletes the stored drawing record on a background subscription.
 */
package app.drawing.callbacks;

import java.util.Objects;
import java.util.concurrent.Callable;

import app.boards.AnimatedFrameStore;
import app.boards.BoardCollectionMapper;
import app.boards.DeleteRecordCallable;
import app.boards.FileDeleteAction;
import app.boards.IoSchedulerTransformer;
import app.boards.RecordsStore;
import app.core.AppController;
import app.core.NoOpAction;
import app.image.AppUtils;
import app.ui.TimedFrame;
import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;

public final class AnimationFrameRemover implements Callable<Void> {
    public final FreeDrawingGameFragment fragment;

    public AnimationFrameRemover(FreeDrawingGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void call() {
        int position = this.fragment.frameAdapter.selectedPosition;
        // The id is captured before removal because the index entry at this position is replaced
        // next.
        String id = this.fragment.frameAdapter.frameIndex.get(position);

        // drop the frame from the adapter and move the selection back if it was at or after it
        AnimatedFrameAdapter adapter = this.fragment.frameAdapter;
        adapter.framesById.remove(adapter.frameIndex.get(position));
        adapter.frameIndex.remove(position);
        adapter.notifyItemRangeRemoved(position, 1);
        int selectedPosition = adapter.selectedPosition;
        // The selection steps back one place, clamped to 0. Removing position 2 selects 1, and
        // removing position 0 selects 0, the frame that moved into that slot.
        if (selectedPosition >= position) {
            int previousPosition = selectedPosition - 1;
            adapter.selectFrame(previousPosition < 0 ? 0 : previousPosition);
        }

        Completable recordCompletable =
                this.fragment.frameRepository
                        .saveFrameIndex(this.fragment.board.getId(), this.fragment.frameAdapter.frameIndex);
        AnimatedFrameStore frameRepository = this.fragment.frameRepository;
        String boardId = this.fragment.board.getId();
        Objects.requireNonNull(frameRepository);
        FileDeleteAction deleteAction = new FileDeleteAction(frameRepository, boardId, id);
        // andThen delays the file delete until the new index is saved. A failed save skips the
        // delete and goes to the error consumer.
        Completable completable = recordCompletable
                .andThen(Completable.fromAction(deleteAction).compose(new BoardCollectionMapper(boardId)));
        Consumer<Throwable> errorConsumer = timber.log.Timber::e;
        completable.subscribe(NoOpAction.instance, errorConsumer);

        this.fragment.boardChanged = true;
        this.fragment.updatePlayButton();
        // Updates are paused once 95 or more frames remain and resumed below that.
        this.fragment.frameAdapter.setUpdatesPaused(this.fragment.frameAdapter.getFrameCount() >= 95);
        // Only removing the first frame resets history, and only while history recording is on.
        if (position == 0 && this.fragment.boardService.recordHistory) {
            // Both the in-memory undo stack and the stored record are emptied, and recordHistory
            // is turned off so later work does not record further.
            this.fragment.boardService.setUndoStack(new TimedFrame[0]);
            this.fragment.boardService.recordHistory = false;
            RecordsStore recordsStore = AppUtils.getUserPrefs(AppController.getApplication());
            String recordBoardId = this.fragment.board.getId();
            Objects.requireNonNull(recordsStore);
            Completable.fromCallable(new DeleteRecordCallable(recordsStore, recordBoardId))
                    .compose(IoSchedulerTransformer.instance)
                    .subscribe(NoOpAction.instance, errorConsumer);
        }
        return null;
    }
}
