package sandbox.art.sandbox.repositories.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The frame ids of one animated board, in play order. Written with Java serialization.
 */
public class AnimatedFrameIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<String> frames;

    public AnimatedFrameIndex() {
        this(new ArrayList<>());
    }

    public AnimatedFrameIndex(List<String> frames) {
        this.frames = frames;
    }

    public List<String> getFrames() {
        return frames;
    }

    /**
     * Null outside the index, so callers may ask for the frame before the first (position -1).
     */
    public String get(int position) {
        if (position < 0 || position >= frames.size()) {
            return null;
        }
        return frames.get(position);
    }

    public void add(int position, String frameId) {
        frames.add(position, frameId);
    }

    public void remove(int position) {
        frames.remove(position);
    }

    public int size() {
        return frames.size();
    }

    public AnimatedFrameIndex copyForSaving() {
        return new AnimatedFrameIndex(new ArrayList<>(frames));
    }
}
