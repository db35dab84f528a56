/*
 * Receives the id list read from disk, copies it into the BoardIndex under the list's monitor,
 * then merges any pages queued while loading. A null list leaves the in-memory ids as they are; an
 * error is logged and reported, and then queued pages are not applied.
 */
package app.boards.index;

import com.microsoft.appcenter.crashes.Crashes;

import java.util.List;

import app.boards.ResultCallback;

import timber.log.Timber;

public final class IndexMergeCallback implements ResultCallback {
    public final BoardIndex index;

    public IndexMergeCallback(BoardIndex index) {
        this.index = index;
    }

    @Override
    public final void onResult(Object result, Throwable error) {
        BoardIndex index = this.index;
        // The result is null when no stored index exists.
        List<String> loadedIndex = (List<String>) result;
        if (error == null) {
            if (loadedIndex != null) {
                synchronized (index.indexNames) {
                    index.indexNames.clear();
                    index.indexNames.addAll(loadedIndex);
                }
            }
            // Also runs when nothing was loaded, so queued pages are still merged and saved.
            index.applyPendingUpdates();
        } else {
            Timber.e(error, "Can't merge board indexes because of error");
            Crashes.trackError(error);
        }
    }
}
