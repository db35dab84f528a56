/*
 * Advances animation playback by one frame on each timer tick. It waits until the selected frame's
 * duration has passed since the fragment's lastFrameTime, then selects and scrolls to the next
 * frame. After the last frame it wraps back to the first.
 */
package app.drawing.callbacks;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;

public final class AnimationTickConsumer implements Consumer<Long> {
    public final FreeDrawingGameFragment fragment;

    public AnimationTickConsumer(FreeDrawingGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Long tick) {
        int nextPosition = this.fragment.frameAdapter.selectedPosition;
        AnimatedFrame activeFrame = this.fragment.frameAdapter.getFrame(
                nextPosition);
        // A position with no frame object skips the wait and advances at once.
        if (activeFrame != null) {
            if (System.currentTimeMillis() - this.fragment.lastFrameTime
                    < activeFrame.getDuration()) {
                return;
            }
        }
        nextPosition++;
        // With three frames, position 2 becomes 3 and wraps to 0.
        if (nextPosition >= this.fragment.frameAdapter.frameIndex.size()) {
            nextPosition = 0;
        }
        this.fragment.animFrames.smoothScrollToPosition(nextPosition);
        this.fragment.frameAdapter.selectFrame(nextPosition);
    }
}
