/*
 * Passes an AnimatedFrame only when its id equals the id stored in the adapter's frameIndex at the
 * position captured at construction, so emissions for other frames are filtered out.
 * Objects.equals makes two null ids count as a match.
 */
package app.board.preview;

import java.util.Objects;

import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;

public final class FrameIdPredicate implements io.reactivex.functions.Predicate {
    public final AnimatedFrameAdapter adapter;
    public final int position;

    public FrameIdPredicate(AnimatedFrameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean test(Object value) {
        AnimatedFrameAdapter adapter = this.adapter;
        int position = this.position;
        AnimatedFrame f = (AnimatedFrame) value;
        return Objects.equals(f.getId(), adapter.frameIndex.get(position));
    }
}
