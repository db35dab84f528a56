/*
 * Function that writes a downloaded response body to the device state store's title file, then
 * signals completion.
 */
package app.boards;

import io.reactivex.Completable;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.storage.DeviceStateStore;
import app.image.AppUtils;

import okhttp3.ResponseBody;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

public final class SaveResponseBodyMapper implements Function<ResponseBody, CompletableSource> {
    public final DeviceStateManager manager;

    public SaveResponseBodyMapper(DeviceStateManager manager) {
        this.manager = manager;
    }

    @Override
    public CompletableSource apply(ResponseBody responseBody) throws IOException {
        DeviceStateStore storage = manager.deviceStateStorage;
        // The whole body is read into memory first. A null result skips writing and still
        // completes.
        byte[] bytes = AppUtils.readStreamBytes(responseBody.byteStream());
        if (bytes != null) {
            // FileOutputStream overwrites any previous file. try-with-resources closes it, and
            // write errors propagate as IOException.
            try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(storage.getTitleFile()))) {
                stream.write(bytes);
                stream.flush();
            }
        }
        return Completable.complete();
    }
}
