/*
 * Takes a loaded frame index and installs it in the fragment's frame adapter, then redraws the
 * list. When the adapter then reports several frames, it also runs the fragment's animation header
 * handler.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;
import sandbox.art.sandbox.repositories.entities.AnimatedFrameIndex;

public final class AnimatedFrameLoadConsumer implements io.reactivex.functions.Consumer {
    public final FreeDrawingGameFragment fragment;

    public AnimatedFrameLoadConsumer(FreeDrawingGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        FreeDrawingGameFragment fragment = this.fragment;
        AnimatedFrameIndex index = (AnimatedFrameIndex) obj;
        AnimatedFrameAdapter adapter = fragment.frameAdapter;
        // The index is assigned before the refresh, so the redraw reads the new index.
        adapter.frameIndex = index;
        adapter.notifyDataSetChanged();
        // With two or more frames, e.g. 2, the header handler runs as if tapped. With one frame or
        // none, it is left alone.
        if (fragment.frameAdapter.getFrameCount() > 1) {
            fragment.onClickAnimationHeader();
        }
    }
}
