/*
 * Copies an HTTP response body into the effect storage's resource file for the captured url,
 * holding that file's write lock for the whole copy. It returns a completed Completable once the
 * copy is done.
 */
package app.boards;

import app.storage.UIEffectStorage;

import io.reactivex.functions.Function;
import io.reactivex.Completable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

public final class ResponseFileWriter implements Function {
    public final UIEffectSource cache;
    public final String key;

    public ResponseFileWriter(UIEffectSource cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final Object apply(final Object args) throws IOException {
        UIEffectSource cache = this.cache;
        String url = this.key;
        ResponseBody responseBody = (ResponseBody) args;
        UIEffectStorage storage = cache.storage;
        InputStream inputStream = responseBody.byteStream();
        File resourceFile = storage.resourceFile(url);
        // The lock is keyed by the file's path string, the same form of key UIEffectLoader uses
        // for its read lock.
        storage.locks.lockWrite(String.valueOf(resourceFile));
        try {
            FileUtils.copyInputStreamToFile(inputStream, storage.resourceFile(url));
            return Completable.complete();
        } finally {
            // Unlocking in finally releases the lock even when the copy throws an IOException,
            // which still propagates.
            storage.locks.unlockWrite(String.valueOf(resourceFile));
        }
    }
}
