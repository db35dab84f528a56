/*
 * Imports one board file from the unpacked archive and reports the result as an Observable that
 * never errors. BoardImportTask reads the file together with its board folder, and
 * BoardImportSaver stores the result. BoardRecordLoader may then load a record for the sync
 * strategy to import, and afterwards the file and folder are removed. importedCount is shared with
 * ImportPersonalBoardsStep, which uploads only when the count is above zero.
 */
package app.sync;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import app.exchange.board.BoardImportSaver;
import app.exchange.board.BoardImportTask;
import app.exchange.board.BoardRecordLoader;
import app.exchange.board.ImportCleanupTask;
import app.exchange.board.SyncStrategy;

import sandbox.art.sandbox.device_content_sync.ContentImporter;
import sandbox.art.sandbox.repositories.entities.Record;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class ImportFileFunction implements Function {
    public final ContentImporter importer;
    public final SyncStrategy syncStrategy;
    public final boolean isAccount;
    public final AtomicInteger importedCount;

    public ImportFileFunction(ContentImporter contentImporter, SyncStrategy syncStrategy, boolean isAccount, AtomicInteger importedCount) {
        this.importer = contentImporter;
        this.syncStrategy = syncStrategy;
        this.isAccount = isAccount;
        this.importedCount = importedCount;
    }

    @Override // Function
    public final Object apply(Object o) {
        ContentImporter contentImporter = this.importer;
        SyncStrategy syncStrategy = this.syncStrategy;
        boolean isAccount = this.isAccount;
        AtomicInteger importedCount = this.importedCount;
        File file = (File) o;
        // the board folder is the file's path without its extension
        String absolutePath = file.getAbsolutePath();
        int lastIndexOf = absolutePath.lastIndexOf('.');
        // For example, ".../account/b1.zip" gives ".../account/b1". The last dot anywhere in the
        // path is used, and a path with no dot is kept whole.
        File boardDir = new File(lastIndexOf != -1 ? absolutePath.substring(0, lastIndexOf) : absolutePath, File.separator);
        BoardImportTask importTask = new BoardImportTask(syncStrategy, file, boardDir, isAccount);
        // Work after the saver continues on the io scheduler.
        Single recordSingle = Single.fromCallable(importTask).flatMap(new BoardImportSaver(syncStrategy)).observeOn(Schedulers.io());
        BoardRecordLoader recordLoader = new BoardRecordLoader(syncStrategy, boardDir);
        // An empty Maybe from the record loader still completes, so such a board counts as
        // imported too.
        Completable importBoard = recordSingle.flatMapMaybe(recordLoader).flatMapCompletable(record -> syncStrategy.importRecord((Record) record))
                .doFinally(new ImportCleanupTask(file, boardDir)).subscribeOn(contentImporter.importScheduler).doOnComplete(importedCount::incrementAndGet);
        // Errors become completion, so one bad file does not stop the others; toObservable fits
        // the flatMap that calls this function.
        return importBoard.onErrorResumeNext(ErrorToEmptyCompletable.INSTANCE).toObservable();
    }
}
