package app.drawing.callbacks;

import androidx.work.ExistingWorkPolicy;

import app.core.AppController;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Callable;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.activities.fragments.drawing.workers.AnimationEncodeWorker;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Callable that schedules AnimationEncodeWorker for the fragment's board, with the board id as the
 * worker's input under "BOARD_ID".
 */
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
        map.put("BOARD_ID", fragment.board.getId());
        b.c0.d_2 data = new b.c0.d_2(map);
        b.c0.d_2.b(data);
        b.c0.n workManager = b.c0.r.m_2.b(AppController.getContext());
        b.c0.o.a_2 builder = new b.c0.j_2.a_2(AnimationEncodeWorker.class);
        builder.b.e_4 = data;
        b.c0.j_2 workRequest = (b.c0.j_2) builder.a();
        fragment.onCreateGame = workRequest.a;
        Board board = fragment.board;
        // The work name is unique per board id. REPLACE cancels any encode still queued or running
        // for the same board, so only the newest request runs.
        workManager.a("ENCODE_ANIM_" + board.getId(), ExistingWorkPolicy.REPLACE, workRequest).a();
        return g.c.f0.e.a.b_2.a;
    }
}
