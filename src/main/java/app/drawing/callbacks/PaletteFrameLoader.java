/*
 * Builds a preview from the selected animation frame and hands it to the alignment view. The frame
 * is loaded alone, or with the frame before it when the board has several frames. The result is
 * merged with the board palette through PreviewBitmapMerger. Then it is limited to five seconds
 * and delivered on the main thread to FreeDrawingAlignmentConsumer with the layout params, while
 * errors go to ErrorMessageConsumer.
 */
package app.drawing.callbacks;

import android.util.Pair;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Single;
import io.reactivex.SingleSource;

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
        // For a selected position of 3, frames 3 and 2 are paired. A position of 0 gives -1, which
        // forces the single-frame path.
        int prevPosition = currentPosition - 1;
        Single frames;
        if (multipleFrames && prevPosition >= 0) {
            Single<AnimatedFrame> currentFrame = adapter.loadFrame(currentPosition);
            Single<AnimatedFrame> prevFrame = frameDataHolder.adapter.loadFrame(prevPosition);
            io.reactivex.functions.BiFunction<AnimatedFrame, AnimatedFrame, Pair> pairFactory = Pair::new;
            io.reactivex.functions.Function<Object[], Pair> zipper = a -> pairFactory.apply((AnimatedFrame) a[0], (AnimatedFrame) a[1]);
            SingleSource[] sources = {currentFrame, prevFrame};
            // zipArray emits only once both loads succeed; a failure in either one fails the whole
            // chain.
            frames = Single.zipArray(zipper, sources);
        } else {
            // The single frame is mapped with AnimatedFramePairMapper so that both branches feed
            // the same merger.
            frames = adapter.loadFrame(currentPosition).map(AnimatedFramePairMapper.INSTANCE);
        }
        Single merged = frames.flatMap(new PreviewBitmapMerger(palette));
        TimeUnit unit = TimeUnit.MILLISECONDS;
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // The timeout runs on the computation scheduler, so a merge still pending after 5000 ms
        // errors with a timeout. observeOn makes both consumers run on the main thread.
        Single timeout = merged.timeout(5000L, unit, scheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // The subscription is disposed when the fragment pauses, so no result or error arrives
        // after ON_PAUSE.
        Lifecycle.Event event = Lifecycle.Event.ON_PAUSE;
        ((com.uber.autodispose.SingleSubscribeProxy) timeout.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(fragment.getLifecycle(), event)))).subscribe(new FreeDrawingAlignmentConsumer(fragment, params), new ErrorMessageConsumer(fragment));
    }
}
