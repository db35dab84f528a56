package app.boards;

import g.c.f0.e.a.b_2;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.storage.DeviceStateStore;
import app.image.AppUtils;

import okhttp3.ResponseBody;

public final class SaveResponseBodyMapper implements g.c.e0.e_2<ResponseBody, g.c.f_2> {
    public final DeviceStateManager manager;

    public SaveResponseBodyMapper(DeviceStateManager manager) {
        this.manager = manager;
    }

    @Override
    public g.c.f_2 apply(ResponseBody responseBody) throws IOException {
        DeviceStateStore storage = manager.deviceStateStorage;
        // The whole body is read into memory before writing.
        byte[] bytes = AppUtils.readStreamBytes(responseBody.byteStream());
        // With null bytes nothing is written, and the same value is still returned.
        if (bytes != null) {
            // FileOutputStream truncates the state file; try-with-resources closes it even if
            // write throws.
            try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(storage.stateFile()))) {
                stream.write(bytes);
                stream.flush();
            }
        }
        return b_2.a;
    }
}
