package app.drawing.callbacks;

import android.util.Pair;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import io.reactivex.internal.operators.single.SingleTimeout;
import io.reactivex.internal.operators.single.SingleZipArray;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.board.AnimatedFramePairMapper;
import app.board.FrameDataHolder;
import app.board.PreviewBitmapMerger;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Loads preview frames, merges them with the board palette and delivers the result to the
 * fragment.
 */
public final class PaletteFrameLoader implements Runnable {
    public final FreeDrawingGameFragment fragment;
    public final ConstraintLayout.LayoutParams params;

    public PaletteFrameLoader(FreeDrawingGameFragment fragment, ConstraintLayout.LayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public final void run() {
        FreeDrawingGameFragment fragment = this.fragment;
        ConstraintLayout.LayoutParams params = this.params;
        FrameDataHolder frameDataHolder = fragment.animationPlayer;
        List<Board.PaletteColor> palette = fragment.board.getPalette();
        boolean multipleFrames = fragment.hasMultipleFrames();
        AnimatedFrameAdapter adapter = frameDataHolder.adapter;
        int currentPosition = adapter.selectedPosition;
        // At position 0 this is -1, so only the current frame is loaded.
        int prevPosition = currentPosition - 1;
        g.c.v frames;
        if (multipleFrames && prevPosition >= 0) {
            g.c.v<AnimatedFrame> currentFrame = adapter.loadFrame(currentPosition);
            g.c.v<AnimatedFrame> prevFrame = frameDataHolder.adapter.loadFrame(prevPosition);
            g.c.e0.c_2<AnimatedFrame, AnimatedFrame, Pair> pairFactory = Pair::new;
            g.c.f0.b.a_2.b_2 zipper = new g.c.f0.b.a_2.b_2<>(pairFactory);
            // Sources are listed with the current frame first and the previous frame second.
            g.c.a0[] sources = {currentFrame, prevFrame};
            frames = new SingleZipArray<>(sources, zipper);
        } else {
            frames = adapter.loadFrame(currentPosition).n(AnimatedFramePairMapper.INSTANCE);
        }
        g.c.v merged = frames.k(new PreviewBitmapMerger(palette));
        TimeUnit unit = TimeUnit.MILLISECONDS;
        g.c.u scheduler = g.c.j0.a_2.b;
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // The merge must finish within 5000 ms. No fallback source is given.
        g.c.v timeout = new SingleTimeout<>(merged, 5000L, unit, scheduler, null).o(g.c.c0.a.a_2.a());
        Lifecycle.Event event = Lifecycle.Event.ON_PAUSE;
        ((e.l.a.r) e.b.b.a.a_2.c(fragment.getLifecycle(), new e.l.a.s.b.b_2.a_2(event), timeout)).a(new PaletteFrameSuccessConsumer(fragment, params), new ErrorMessageConsumer(fragment));
    }
}
