/*
 * Editing session for one board that records painted pixels and persists them. paintPixel writes
 * the pixel, refreshes the preview hint and pushes an undo entry. onChanged then recounts colored
 * pixels and, once the undo stack is large enough, calls onFinish. onFinish takes the undo stack
 * under lock and runs a chained Rx job: an optional cache deletion when paused, saving the records
 * through syncRepository, then localRepository.downloadAnimation. BoardSaveSuccess and
 * BoardSaveFailure report the outcome. onDestroy cleans up boards not meant for saving and stores
 * a custom palette.
 */
package app.board;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

import app.boards.BoardCollectionMapper;
import app.boards.BoardUploader;
import app.boards.CacheFileDeleteAction;
import app.boards.CommonPreferences;
import app.boards.RecordsStore;
import app.image.AppUtils;
import app.ui.TimedFrame;

import io.reactivex.Completable;

import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandbox.repositories.entities.Board;

public class BoardEditor extends BoardSession {
    public final BoardUploader localRepository;
    public final RecordsStore syncRepository;
    /**
     * When set, showPixelInfo compares the board with this frame to tint the preview mask.
     */
    public AnimatedFrame animatedFrame;

    public BoardEditor(Board board, BoardUploader localRepository, RecordsStore recordsStore) {
        super(board);
        this.localRepository = localRepository;
        this.syncRepository = recordsStore;
    }

    @Override
    public void showPixelInfo(int x, int y) {
        super.showPixelInfo(x, y);

        // A pixel that is white or 0 on the board but colored in the frame gets the frame color at
        // alpha 25 of 255 in the mask, a faint hint. -0 is the same int as 0. When paintPixel
        // calls this, oldPixel already holds the newly written value.
        if (null != animatedFrame) {
            final Board.BoardPixel oldPixel = board.getContent().get(x, y);
            final Board.BoardPixel newPixel = animatedFrame.getBoardContent(board.getPalette()).get(x, y);
            final Bitmap userSuggestion = board.getPreviewUserMask();
            if (userSuggestion != null) {
                int oldC = AppUtils.getPixelColor(board, oldPixel);
                int newC = AppUtils.getPixelColor(board, newPixel);
                if ((oldC == Color.WHITE || oldC == -0) && newC != Color.WHITE && newC != 0) {
                    userSuggestion.setPixel(x, y, androidx.core.graphics.ColorUtils.setAlphaComponent(newC, 25));
                }
            }
        }
    }

    @Override
    public void onStart() {
        final Board.BoardContent boardContent = board.getContent();
        // The stored count is capped at 11: a board with 50 colored pixels records 11, and one
        // with 4 records 4.
        int coloredNumber = 0;
        int rows = boardContent.getHeight();
        int columns = boardContent.getWidth();

        // counting stops once more than 10 colored pixels are found
        rowsLabel:
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                // Rows form the outer loop, so get takes (column, row). An index of 0 counts as
                // uncolored.
                if (boardContent.get(j, i).getUserColorIndex() != 0) {
                    ++coloredNumber;

                    if (coloredNumber > 10) {
                        break rowsLabel;
                    }
                }
            }
        }

        board.getStat().setNonZeroPixelsColored(coloredNumber);
    }

    @Override
    public void onChanged() {
        onStart();

        // 0.5f * 640 gives 320. A save starts once 320 or more undo entries are queued and more
        // than 10 pixels are colored. onFinish empties the stack first, so counting restarts from
        // zero.
        final int maxPixel = (int) (0.5f * 640);
        if (undoStack.length >= maxPixel && board.getStat().getNonZeroPixelsColored() 
                > 10) {
            // With a null callback, nobody is told the outcome of this automatic save.
            onFinish(null);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onFinish(BoardSessionImpl.FinishListener callback) {
        final TimedFrame[] undoStack;
        synchronized (lock) {
            undoStack = getUndoStack();
            setUndoStack(new TimedFrame[0]);
        }

        // Returns early only when nothing was queued, the palette is unchanged and finished is
        // false. A true finished flag forces a save even with an empty stack.
        if (undoStack.length == 0 && !board.isPaletteChanged() && !finished) {
            // no changes to persist
            if (callback != null) {
                callback.onFinished(true);
            }
            return;
        }

        // The stack was taken and cleared together, so pixels painted while the save runs go into a fresh stack.
        final TimedFrame[] records = Arrays.copyOf(undoStack, undoStack.length);
        // Cleared here so a forced save happens once; a later call with nothing queued returns
        // early again.
        finished = false;

        Completable job = io.reactivex.Completable.complete();

        // When paused, the board's cache file is deleted before the records are saved. The flag is
        // cleared so the deletion happens once per pause.
        if (this.paused) {
            String id = board.getId();
            job = io.reactivex.Completable.fromAction(new CacheFileDeleteAction(localRepository, id)).compose(new BoardCollectionMapper(id));
            this.paused = false;
        }

        // andThen runs the steps in order and stops at the first error. That error reaches
        // BoardSaveFailure along with the same records copy.
        job = job.andThen(io.reactivex.Completable.fromAction(new SaveRecordsAction(this, records)).compose(new BoardCollectionMapper(board.getId())));
        job = job.andThen(localRepository.downloadAnimation(this.board));


        job.subscribe(new BoardSaveSuccess(this, callback), new BoardSaveFailure(this, records, callback));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onDestroy() {
        Board board = this.board;
        if (board == null) {
            return;
        }

        // For a board not meant for saving, the animation call runs with errors only logged, and
        // its stored records are deleted by id.
        if (board.notForSaving()) {
            String id = this.board.getId();
            localRepository.downloadAnimationById(id).subscribe(NoOpAction.INSTANCE, timber.log.Timber::e);
            syncRepository.deleteRecords(id);
        }

        // A custom palette is kept as JSON under USER_PALETTE in the common preferences.
        if (board.isCustomPaletteUsed()) {
            CommonPreferences commonPrefs = CommonPreferences.getInstance();
            List<Board.PaletteColor> palette = board.getPalette();
            String json = commonPrefs.gson.toJson(palette);
            commonPrefs.preferences
                    .edit()
                    .putString("USER_PALETTE", json)
                    .apply();
        }
    }

    @Override
    public void paintPixel(int x, int y, int pixelIndex) {
        Board.BoardPixel currentPixel = board.getContent().get(x, y);

        // The write holds the board stat's monitor, the same one HistoryBoardEditor holds while
        // updating counts.
        synchronized (board.getStat()) {
            currentPixel.setUserColorIndex(pixelIndex);
            currentPixel.setOverwritten(true);
        }

        showPixelInfo(x, y);

        if (recordHistory) {
            pushUndo(x, y, pixelIndex);
        }

        // onChanged runs after pushUndo so its stack-size check includes this pixel. Listeners are
        // notified last, after any save has started.
        onChanged();

        for (BoardListener listener : listeners) {
            listener.onBoardChanged(board);
        }
    }
}
