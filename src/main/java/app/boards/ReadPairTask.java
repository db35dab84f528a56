/*
 * Loads one frame from the FrameStore by key and a second key part, as a Callable for deferred
 * execution.
 */
package app.boards;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ReadPairTask implements Callable {
    public final AnimatedFrameStore store;
    public final String key;
    public final String extra;

    public ReadPairTask(AnimatedFrameStore store, String key, String extra) {
        this.store = store;
        this.key = key;
        this.extra = extra;
    }

    @Override
    public final Object call()
            throws IOException, ClassNotFoundException {
        // Both strings are passed through unchanged to loadFrame.
        return this.store.fileCache.loadFrame(this.key, this.extra);
    }
}
