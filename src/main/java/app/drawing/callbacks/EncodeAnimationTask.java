/*
 * Schedules background encoding of the board's animation. It builds a one-time WorkManager request
 * for AnimationEncodeWorker, with the board id as input, and stores the request's UUID on the
 * fragment. It then enqueues the request as unique work named per board. The returned Completable
 * is already complete, so subscribers go on without waiting for the encoding.
 */
package app.drawing.callbacks;

import androidx.work.ExistingWorkPolicy;

import app.core.AppController;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Callable;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.activities.fragments.drawing.workers.AnimationEncodeWorker;
import sandbox.art.sandbox.repositories.entities.Board;

public final class EncodeAnimationTask implements Callable {
    public final FreeDrawingGameFragment fragment;

    public EncodeAnimationTask(FreeDrawingGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call() {
        FreeDrawingGameFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        HashMap map = new HashMap();
        // The worker receives the board id under the key BOARD_ID.
        map.put("BOARD_ID", fragment.board.getId());
        androidx.work.Data data = new androidx.work.Data(map);
        androidx.work.Data.toByteArrayInternal(data);
        androidx.work.WorkManager workManager = androidx.work.WorkManager.getInstance(AppController.getContext());
        androidx.work.WorkRequest.Builder builder = new androidx.work.OneTimeWorkRequest.Builder(AnimationEncodeWorker.class);
        builder.setInputData(data);
        androidx.work.OneTimeWorkRequest workRequest = (androidx.work.OneTimeWorkRequest) builder.build();
        // The request's UUID is kept in the fragment's onCreateGame field.
        fragment.onCreateGame = workRequest.getId();
        Board board = fragment.board;
        // REPLACE cancels any unfinished work with the same name before starting this request. For
        // example, two quick calls for board abc leave only the second request under
        // ENCODE_ANIM_abc.
        workManager.beginUniqueWork("ENCODE_ANIM_" + board.getId(), ExistingWorkPolicy.REPLACE, workRequest).enqueue();
        return io.reactivex.Completable.complete();
    }
}
