/*
 * Lists the regular files directly inside the given folder as a List, never returning null.
 */
package app.sync;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import sandbox.art.sandbox.device_content_sync.ContentImporter;

public final class ListFilesCallable implements Callable {
    public final File directory;
    public final ContentImporter importer;

    public ListFilesCallable(ContentImporter contentImporter, File directory) {
        this.importer = contentImporter;
        this.directory = directory;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        File directory = this.directory;
        // Subfolders and their contents are left out; the listing is not recursive.
        File[] files = directory.listFiles(File::isFile);
        List emptyList = Collections.emptyList();
        // listFiles gives null when the folder is missing or cannot be read, and that case becomes
        // an empty list.
        return files != null ? Arrays.asList(files) : emptyList;
    }
}
