/*
 * createWork reads the board id from the input data, loads that board and hands it to
 * BoardAnimationExporter, whose Single becomes the worker's result. Both stores are obtained in
 * the constructor, before any work runs.
 */
package sandbox.art.sandbox.activities.fragments.drawing.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import io.reactivex.Single;

import app.boards.AnimatedFrameStore;
import app.boards.BoardUploader;
import app.drawing.animation.export.BoardAnimationExporter;
import app.image.AppUtils;

/**
 * Encodes the frames of the board given as "BOARD_ID" into the board's animated WebP file.
 */
public class AnimationEncodeWorker extends RxWorker {
    public static int frameLimit;

    @NonNull public final Context context;
    /**
     * Comes from AppUtils.getBoardStore; createWork loads the board through it.
     */
    @NonNull public final BoardUploader animationFiles;
    /**
     * Comes from AppUtils.getSettingsStore.
     */
    @NonNull public final AnimatedFrameStore animatedFrameStore;

    public AnimationEncodeWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        animationFiles = AppUtils.getBoardStore(context);
        animatedFrameStore = AppUtils.getSettingsStore(context);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Single<ListenableWorker.Result> createWork() {
        // getString returns null when the key is absent, and that null is passed to loadBoard
        // unchanged.
        String boardId = getInputData().getString("BOARD_ID");
        // The exporter is built with this worker and maps the loaded board to a Single of the work
        // result.
        return animationFiles.loadBoard(boardId).flatMap(new BoardAnimationExporter(this));
    }
}
