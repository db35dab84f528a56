/*
 * Keeps device state as a JSON file, plus a title image, in the private device_state directory.
 * Gson runs with default settings, so every non-transient field is serialized.
 */
package app.storage;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import util.log.Logger;

import sandbox.art.sandbox.api.models.DeviceStateModel;

import app.image.AppUtils;

public class DeviceStateStore {
    public final Gson gson = new Gson();
    public final File root;

    /**
     * A failure to create the directory is only logged, and a later saveState then fails with
     * IOException.
     */
    public DeviceStateStore(Context context) {
        root = context.getDir("device_state", Context.MODE_PRIVATE);
        if (!root.exists()) {
            if (!root.mkdirs()) {
                Logger.log(String.format("Can't create dir = %s", root.getAbsolutePath()));
            }
        }
    }

    public final File getTitleFile() {
        return new File(root, "title.webp");
    }

    /**
     * Returns null when no state has been saved yet. Parse errors come from Gson.
     */
    public DeviceStateModel loadState() throws IOException {
        File stateFile = new File(root, "state.json");
        if (stateFile.exists()) {
            try (FileInputStream fis = new FileInputStream(stateFile)) {
                String text = AppUtils.readText(fis);
                return gson.fromJson(text, DeviceStateModel.class);
            }
        }
        return null;
    }

    /**
     * Reports success when the title file is already absent, so false means only that an existing
     * file could not be deleted.
     */
    public boolean deleteTitle(){
        File file = getTitleFile();
        return !file.exists() || file.delete();
    }

    /**
     * Replaces state.json entirely with UTF-8 JSON.
     */
    public void saveState(DeviceStateModel deviceState) throws IOException {
        File stateFile = new File(root, "state.json");
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(stateFile))) {
            bos.write(gson.toJson(deviceState).getBytes("UTF8"));
            bos.flush();

        }
    }

}
