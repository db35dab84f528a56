/*
 * Helpers that place a format's file name inside a directory and check whether that file is
 * present.
 */
package l.a.a.l.storage;

import java.io.File;

public final class StorageFiles {

    public static File resolveFile(StorageFormat storage, File dir) {
        String fileName = storage.getFileName();
        return new File(dir, fileName);
    }

    public static boolean hasStoredFile(StorageFormat storage, File boardDir) {
        File file = storage.getStoredFile(boardDir);
        // A missing file reports length 0, so the result follows exists().
        return file.exists() || file.length() > 0;
    }

}
