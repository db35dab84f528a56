package app.boards;

import app.storage.UIEffectStorage;

import shared.support.common.helpers.ErrorDiffuser;

import g.c.e0.e_2;
import g.c.f0.e.a.b_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

/**
 * Writes a downloaded response body to the resource file for the url.
 */
public final class ResponseFileWriter implements e_2 {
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
        // Written under the file's write lock. The finally block releases it even when the copy
        // throws.
        ErrorDiffuser.acquireWrite(resourceFile, storage.locks);
        try {
            // copyInputStreamToFile closes the response stream when it finishes.
            FileUtils.copyInputStreamToFile(inputStream, storage.resourceFile(url));
            return b_2.a;
        } finally {
            ErrorDiffuser.releaseWrite(storage.locks, String.valueOf(resourceFile), String.valueOf(resourceFile));
        }
    }
}
