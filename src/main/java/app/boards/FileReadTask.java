/*
 * Loads a frame index from the FrameStore by key as a Callable, so the read can be deferred to a
 * background thread.
 */
package app.boards;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class FileReadTask implements Callable {
    public final AnimatedFrameStore store;
    public final String key;

    public FileReadTask(AnimatedFrameStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public final Object call() throws IOException, ClassNotFoundException {
        // IOException and ClassNotFoundException are thrown on to the caller.
        return this.store.fileCache.loadIndex(this.key);
    }
}
