/*
 * Sync strategy backed by the board uploader, records store and animated frame store. It caps the
 * colored pixel count early, leaves modified times untouched and builds only the mask preview. For
 * boards with personal content it writes imported frames and their index to the frame file cache,
 * marking the board animated when more than one frame was saved. Personal animated boards get a
 * background encode job that is unique per board id.
 */
package app.exchange.board;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import io.reactivex.Completable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.boards.AnimatedFrameStore;
import app.boards.BoardUploader;
import app.boards.RecordCompletable;
import app.boards.RecordsStore;
import app.core.AppController;
import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.drawing.workers.AnimationEncodeWorker;
import sandbox.art.sandbox.device_content_sync.models.BoardExchangeModel;
import sandbox.art.sandbox.device_content_sync.models.FrameExchangeModel;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandbox.repositories.entities.AnimatedFrameIndex;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Record;
import timber.log.Timber;
import sandbox.art.sandbox.utils.BoardPreviewGenerator$Type;

public class AnimatedSyncStrategy extends SyncStrategy {
    public final BoardUploader boardStore;
    public final RecordsStore recordStore;
    public final AnimatedFrameStore frameStore;

    public AnimatedSyncStrategy(BoardModelConverter converter, BoardUploader boardStore,
                                RecordsStore recordStore, AnimatedFrameStore frameStore) {
        super(converter);
        this.boardStore = boardStore;
        this.recordStore = recordStore;
        this.frameStore = frameStore;
    }

    /**
     * Scans row by row and returns as soon as the count passes 10, so the stat is exact only up to
     * 10; a board with 500 colored pixels records 11, and one with 4 records 4. Cells with user
     * color index 0 count as uncolored.
     */
    @Override
    public void updateColoredPixelStats(Board board) {
        List<Record> records = new ArrayList<>();
        Board.BoardContent boardContent = board.getContent();
        int height = boardContent.getHeight();
        int width = boardContent.getWidth();
        int numPixelsColored = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                if (boardContent.get(i, j).getUserColorIndex() != 0) {
                    numPixelsColored++;
                    // Counting stops once more than 10 colored pixels are found
                    if (numPixelsColored > 10) {
                        board.getStat().setNonZeroPixelsColored(numPixelsColored);

                        return;
                    }
                }
            }
        }
        board.getStat().setNonZeroPixelsColored(numPixelsColored);
    }

    /**
     * No stored time is changed; the returned completable completes at once.
     */
    @Override
    public Completable updateModifiedTime(String boardId, long timestamp) {
        return Completable.complete();
    }

    /**
     * Builds only the mask preview, unlike the local strategy, which also builds a gray one and
     * saves the board.
     */
    @Override
    public void generatePreview(Board board) {
        AppUtils.generatePreviews(board, Collections.singletonList(BoardPreviewGenerator$Type.MASK));
    }

    @Override
    public void scheduleAnimationEncode(Board board) {
        // Boards that are not personal with animation are skipped and nothing is queued.
        if (board.isPersonalWithAnimation()) {
            Map<String, Object> taskParams = new HashMap<>();
            // The board id is the only input the encode worker receives.
            taskParams.put("BOARD_ID", board.getId());
            Data inputData = new Data(taskParams);
            Data.toByteArrayInternal(inputData);
            Context context = AppController.getContext();
            WorkManager workManager = WorkManager.getInstance(context);
            OneTimeWorkRequest workRequest =
                    new OneTimeWorkRequest.Builder(AnimationEncodeWorker.class)
                            .setInputData(inputData)
                            .build();
            // A per-board unique name with REPLACE means scheduling again for the same board
            // replaces its existing encode work instead of queuing a second job.
            String tag = "ENCODE_ANIM_" + board.getId();
            workManager.beginUniqueWork(tag, ExistingWorkPolicy.REPLACE, workRequest).enqueue();
        }
    }

    @Override
    public void importFrames(Board board, BoardExchangeModel model) {
        // Boards without personal content return unchanged and keep whatever frames they already
        // have.
        if (!board.hasProperty(Board.Property.PERSONAL_CONTENT)) {
            return;
        }
        // A null or empty frame list leaves the board untouched, including its animation property.
        if (model.frames != null && !model.frames.isEmpty()) {
            List<String> framesIds = new ArrayList<>();
            for (FrameExchangeModel frameModel : model.frames) {
                AnimatedFrame animatedFrame = new AnimatedFrame();
                // Duration is scaled by 1000 and rounded to an int, e.g. 0.0834 becomes 83.
                animatedFrame.setDuration(Math.round(frameModel.duration * 1000.0F));
                animatedFrame.setContent(Board.BoardContent.fromFlattened(frameModel.content));
                // A frame that fails to save is logged and left out of framesIds, so the index
                // lists only frames actually written.
                try {
                    frameStore.fileCache.saveFrame(board.getId(), animatedFrame);
                    framesIds.add(animatedFrame.getId());
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
            // The index is written only when at least one frame saved, and a failed index save is
            // just logged. The count here is of saved frames, not received ones, so failed saves
            // can drop a board below the animation threshold.
            if (!framesIds.isEmpty()) {
                AnimatedFrameIndex frameIndex = new AnimatedFrameIndex(framesIds);
                try {
                    frameStore.fileCache.saveIndex(board.getId(), frameIndex);
                } catch (IOException e) {
                    Timber.e(e);
                }
            }

            // More than one frame means the board is animated
            if (framesIds.size() > 1) {
                board.addProperty(Board.Property.ANIMATION);
            }
        }
    }

    @Override
    public Completable deleteBoard(Board board) {
        return boardStore.downloadAnimation(board);
    }

    /**
     * Work runs in RecordCompletable when the returned completable is subscribed, not when this
     * method is called.
     */
    @Override
    public Completable importRecord(Record record) {
        return Completable.create(new RecordCompletable(recordStore, record));
    }
}
