/*
 * Deletes the imported zip file and then the extraction directory; the result of zipFile.delete is
 * not checked.
 */
package app.exchange.board;

import io.reactivex.functions.Action;

import java.io.File;

import app.image.AppUtils;

public final class ImportCleanupTask implements Action {
    public final File directory;
    public final File zipFile;

    public ImportCleanupTask(File zipFile, File directory) {
        this.zipFile = zipFile;
        this.directory = directory;
    }

    @Override
    public final void run() {
        File zipFile = this.zipFile;
        File directory = this.directory;
        zipFile.delete();
        AppUtils.deleteDirectory(directory);
    }
}
