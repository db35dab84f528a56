/*
 * Handles a failed frame load. It swaps in a fresh frame index and appends one frame copied from
 * the board's current content. It then updates the play button and logs the throwable.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandbox.repositories.entities.AnimatedFrameIndex;

public final class AnimatedFrameResetConsumer implements io.reactivex.functions.Consumer {
    public final FreeDrawingGameFragment fragment;

    public AnimatedFrameResetConsumer(FreeDrawingGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        FreeDrawingGameFragment fragment = this.fragment;
        Throwable throwable = (Throwable) obj;
        AnimatedFrameAdapter adapter = fragment.frameAdapter;
        // The adapter is refreshed before the append, so the list drops the old frames at once.
        adapter.frameIndex = new AnimatedFrameIndex();
        adapter.notifyDataSetChanged();
        AnimatedFrame frame = new AnimatedFrame();
        frame.setContent(fragment.board.getContent());
        fragment.frameAdapter.appendFrame(frame);
        // Called after the append, so the button sees the frame just added.
        fragment.updatePlayButton();
        // Logging comes last, after the screen has been put back into a usable state.
        timber.log.Timber.e(throwable);
    }
}
