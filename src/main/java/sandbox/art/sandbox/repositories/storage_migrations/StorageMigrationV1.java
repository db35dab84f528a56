/*
 * Migrates boards and records stored on disk from an older file format to a zip-based one. It runs
 * as a WorkManager RxWorker. The constructor resolves the repositories through AppUtils and
 * creates a reader for the old format and a store for the new one. createWork hands this worker to
 * a MigrationTask. compressBoardContents and compressRecordFiles each collect subdirectories from
 * two root directories. For each one they convert the old file only when no new-format file exists
 * yet, then delete the old file. Both abort with a RuntimeException as soon as the worker reports
 * it has been stopped.
 */
package sandbox.art.sandbox.repositories.storage_migrations;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import app.boards.BoardUploader;
import app.boards.RecordsStore;
import app.storage.migration.MigrationTask;
import l.a.a.l.storage.BoardStorage;
import app.board.io.BinaryBoardStore;
import app.board.io.ZipBoardStore;
import app.art.core.boards.storage.record.BinaryRecordStore;
import app.art.core.boards.storage.record.ZipRecordStore;
import app.image.AppUtils;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.RecordsRepositoryException;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Record;

/**
 * Migration goals: <br>
 * 1) compress board content, <br>
 * 2) delete board png file, <br>
 * 3) compress record file.
 */
public class StorageMigrationV1 extends RxWorker {
    /**
     * Its directory is the first of the two roots that compressBoardContents scans for board
     * subdirectories.
     */
    @NonNull
    public final BoardsRepository boardsRepository;
    @NonNull public final BoardUploader boardsCache;
    /**
     * The directories of this store and of recordsCacheExternal are the two roots that
     * compressRecordFiles scans.
     */
    @NonNull public final RecordsStore recordsCache;
    @NonNull public final RecordsStore recordsCacheExternal;


    /**
     * Turns a Board.BoardContent read from the old format into the bytes that boardContentStore
     * writes.
     */
    @NonNull public final BoardStorage boardContentCompressor;
    @NonNull public final ZipBoardStore boardContentStore;
    /**
     * Locates and reads the old-format board file; boardContentStore checks for and writes the new
     * one.
     */
    @NonNull public final BinaryBoardStore boardContentReader;


    @NonNull public final ZipRecordStore recordStore;
    /**
     * Locates and reads the old-format record file; recordStore holds the new format.
     */
    @NonNull public final BinaryRecordStore recordReader;


    /**
     * All collaborators are created once per worker instance; workerParams is only passed on to
     * RxWorker.
     */
    public StorageMigrationV1(@NonNull final Context context,
                              @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        boardsRepository = AppUtils.getBoardsRepository(context);
        boardsCache = AppUtils.getBoardStore(context);
        recordsCache = AppUtils.getDefaultPrefs(context);
        recordsCacheExternal = AppUtils.getUserPrefs(context);


        boardContentCompressor = new BoardStorage();
        boardContentStore = new ZipBoardStore();
        boardContentReader = new BinaryBoardStore();


        recordStore = new ZipRecordStore();
        recordReader = new BinaryRecordStore();
    }


    @NonNull
    @Override
    public Single<ListenableWorker.Result> createWork() {
        // Single.fromCallable defers the task until WorkManager subscribes, and any exception the
        // task throws, including the interruption below, becomes the Single's error.
        return Single.fromCallable(new MigrationTask(this));
    }


    public final void compressBoardContents() {
        // Compress board content
        ArrayList<File> boardDirs = new ArrayList<>();
        // listFiles returns null for a missing or unreadable directory, so the null check keeps
        // that case out of addAll; the filter keeps only subdirectories.
        File[] boardDirsInternal = boardsRepository.directory.listFiles(File::isDirectory);
        if (boardDirsInternal != null && boardDirsInternal.length > 0) {
            boardDirs.addAll(Arrays.asList(boardDirsInternal));
        }
        File[] boardDirsExternal = boardsCache.repository.directory.listFiles(File::isDirectory);
        if (boardDirsExternal != null && boardDirsExternal.length > 0) {
            boardDirs.addAll(Arrays.asList(boardDirsExternal));
        }
        // Stop is checked once per board directory, so a cancelled job ends between boards rather
        // than partway through one.
        for (File boardDir : boardDirs) {
            if (isStopped()) {
                throw new RuntimeException("Migration was interrupted");
            }
            // A directory without the old file skips conversion but still gets the png check
            // below.
            File fBoard = boardContentReader.getStoredFile(boardDir);
            if (fBoard.exists()) {
                Log.v("[MIGRATION_V1]", " Compress board content: " + fBoard);
                try {
                    // When a new-format file already exists, for example from an earlier run that
                    // wrote it but never deleted the old file, it is not rewritten and the old
                    // file is simply removed.
                    final boolean isNewFormatNotExists = !boardContentStore.isStored(boardDir);
                    if (isNewFormatNotExists) {
                        Board.BoardContent content = boardContentReader.readBoard(boardDir);
                        // Null content writes nothing, yet the old file is still deleted below.
                        if (content != null) {
                            boardContentStore.writeContent(boardDir,
                                    boardContentCompressor.serialize(content));
                        }
                    }
                    // Reached only when no exception was thrown, so a board that fails to convert
                    // keeps its old file for a later run.
                    fBoard.delete();
                } catch (BoardsRepositoryException e) {
                    Log.e("[MIGRATION_V1]", " Error compress content: " + e.getMessage());
                }
            }
            // The png is removed whether or not the board file existed or its conversion
            // succeeded.
            final File pngFile = new File(boardDir, "color.png");
            if (pngFile.exists()) {
                Log.v("[MIGRATION_V1]", " Delete png file: " + pngFile);
                pngFile.delete();
            }
        }
    }


    /**
     * Follows the same steps as compressBoardContents, over record directories and without a png
     * step.
     */
    public final void compressRecordFiles() {
        ArrayList<File> recordDirs = new ArrayList<>();
        File[] recordDirsInternal = recordsCache.directory.listFiles(File::isDirectory);
        if (recordDirsInternal != null && recordDirsInternal.length > 0) {
            recordDirs.addAll(Arrays.asList(recordDirsInternal));
        }
        File[] recordDirsExternal = recordsCacheExternal.directory.listFiles(File::isDirectory);
        if (recordDirsExternal != null && recordDirsExternal.length > 0) {
            recordDirs.addAll(Arrays.asList(recordDirsExternal));
        }

        for (File recordDir : recordDirs) {
            if (isStopped()) {
                throw new RuntimeException("Migration was interrupted");
            }
            File fRecord = recordReader.getStoredFile(recordDir);
            if (fRecord.exists()) {
                Log.v("[MIGRATION_V1]", " Compress record file: " + fRecord);
                // Captured before any write so the new file can carry the old file's modification
                // time.
                final long lastModified = fRecord.lastModified();
                try {
                    final boolean isNewFormatNotExists = !recordStore.isStored(recordDir);
                    if (isNewFormatNotExists) {
                        Record record = recordReader.readRecord(recordDir);
                        if (record != null) {
                            recordStore.writeContent(recordDir,
                                    AppUtils.longsToBytes(record.getActions()));
                            // Runs after writeContent because the new file only exists from then
                            // on; it preserves the original timestamp.
                            recordStore.getStoredFile(recordDir).setLastModified(lastModified);
                        }
                    }
                    // As with boards, a RecordsRepositoryException skips this delete and leaves
                    // the old file in place.
                    fRecord.delete();
                } catch (RecordsRepositoryException e) {
                    Log.e("[MIGRATION_V1]", " Error compress record: " + e.getMessage());
                }
            }
        }
    }
}
