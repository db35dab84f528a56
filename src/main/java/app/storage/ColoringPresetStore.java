/*
 * Maps coloring preset ids and file names to paths under the private coloring_presets directory.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class ColoringPresetStore {
    public final File root;

    public ColoringPresetStore(Context context) {
        root = context.getDir("coloring_presets", Context.MODE_PRIVATE);
    }

    public boolean isValid(File coloringFile) {
        return coloringFile.exists() && coloringFile.length() > 0;
    }

    public File getPresetDir(String presetId) {
        if (TextUtils.isEmpty(presetId)) {
            return null;
        }
        return new File(root, presetId);
    }

    /**
     * Keeps only the last path segment of filePath, so a/b/c.png becomes root/presetId/c.png, and
     * a path with no slash is used whole. Returns null for an empty or null id or path.
     */
    public File getPresetFile(String presetId, String filePath) {
        if (TextUtils.isEmpty(presetId)) {
            return null;
        }
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        return new File(root, String.format("/%s/%s", presetId, fileName));
    }
}
