/*
 * Keeps board drawing records in an app-private directory, one entry per board id, and takes a
 * per-path read or write lock from a LockCache around each load, save, append and delete. Loads
 * and saves go through a RecordStorage, and appends add timed frames to a board's file. A
 * RecordFileResolver is built over that storage's zip and plain back-ends. saveRecords clears a
 * board's entry before appending, while writeRecords and appendRecords add to what is there;
 * remove and reset both delete the entry, and only remove returns the outcome.
 */
package app.boards;

import android.content.Context;

import java.io.File;

import l.a.a.l.storage.RecordStorage;
import app.boards.records.RecordFileResolver;
import app.image.AppUtils;
import app.ui.TimedFrame;
import util.log.Logger;
import sandbox.art.sandbox.repositories.RecordsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.Record;
import sandbox.art.sandbox.utils.BoardRecorder$BoardRecorderException;

public class RecordsStore {
    public final File dir;
    /**
     * Refers to the same File object as dir.
     */
    public final File directory;

    /**
     * Per-path read/write locks keyed by path strings; every lock taken in this class is released
     * on each exit path.
     */
    public final LockCache lock = new LockCache();

    public final RecordStorage store;

    public final RecordFileResolver resolver;

    /**
     * name picks the directory; forType passes "records" or "user_records".
     */
    public RecordsStore(Context context, String name) {
        this.dir = context.getDir(name, 0);
        this.directory = this.dir;
        // The existence check and mkdirs run under the directory's write lock, and a failure to
        // create the directory is only logged.
        this.lock.lockWrite(String.valueOf(this.dir));
        try {
            if (!this.dir.exists() && !this.dir.mkdirs()) {
                Logger.log(String.format("Can't create dir = %s", this.dir.getAbsolutePath()));
            }
        } catch (Throwable error) {
            // On any throwable the lock is released before rethrowing, so a later lock on the same
            // path is not blocked.
            String dirPath = String.valueOf(this.dir);
            this.lock.unlockWrite(dirPath);
            throw error;
        }
        String path = String.valueOf(this.dir);
        // Releasing the write lock and then dropping the reference count is the normal-path
        // counterpart of lockWrite.
        this.lock.getLock(path).writeLock().unlock();
        this.lock.decrementRef(path);
        this.store = new RecordStorage();
        this.resolver = new RecordFileResolver(this.store.zipStorage, this.store.plainStorage);
    }

    /**
     * Static, so RecordSaveTask can call it with an explicit store. The write lock is keyed by the
     * resolved path of the record's file and id and is released in finally even when storage
     * throws.
     */
    public static void saveRecord(RecordsStore recordsStore, Record record) throws RecordsRepositoryException {
        File file = recordsStore.fileFor(record.getId());
        recordsStore.lock.lockWrite(AppUtils.resolvePath(file, record.getId()));
        try {
            recordsStore.store.saveRecord(file, record);
        } finally {
            recordsStore.lock.unlockWrite(AppUtils.resolvePath(file, record.getId()));
        }
    }

    /**
     * Example: "default" gives a store over the records directory, "user" gives one over
     * user_records, and "guest" throws IllegalArgumentException.
     */
    public static RecordsStore forType(Context context, String type) {
        RecordsStore recordsStore;
        if (type.equals("default")) {
            recordsStore = new RecordsStore(context, "records");
        } else if (type.equals("user")) {
            recordsStore = new RecordsStore(context, "user_records");
        } else {
            throw new IllegalArgumentException("Invalid type");
        }
        return recordsStore;
    }

    public Record loadRecord(String id) throws RecordsRepositoryException {
        // A read lock lets loads of the same path run together while it blocks writers.
        this.lock.lockRead(AppUtils.resolvePath(this.dir, id));
        try {
            return this.store.loadRecord(id, fileFor(id));
        } finally {
            this.lock.unlockRead(AppUtils.resolvePath(this.dir, id));
        }
    }

    public final File fileFor(String id) {
        return new File(this.dir, id);
    }

    /**
     * Appends frames to the board's existing record file under that file's write lock and returns
     * the same board for chaining.
     */
    public Board appendRecords(Board board, TimedFrame[] timedFrameArr) throws RecordsRepositoryException {
        File file = fileFor(board.getId());
        this.lock.lockWrite(String.valueOf(file));
        try {
            this.store.appendActions(file, timedFrameArr);
            return board;
        } catch (RecordsRepositoryException | BoardRecorder$BoardRecorderException e) {
            // Both storage and recorder failures surface as one RecordsRepositoryException with
            // the original as its cause.
            throw new RecordsRepositoryException("Can't append record", e);
        } finally {
            String path = String.valueOf(file);
            this.lock.unlockWrite(path);
        }
    }

    /**
     * Deletes the direct children of the id's directory, then the directory itself, and returns
     * true when the directory is gone or never existed.
     */
    public boolean deleteRecords(String id) {
        boolean deleted = true;
        File file = new File(this.dir, String.format("/%s", id));
        this.lock.lockWrite(AppUtils.resolvePath(file, id));
        try {
            if (file.exists()) {
                for (File child : file.listFiles()) {
                    // A child that cannot be deleted is logged and skipped; the directory delete
                    // then fails and the method returns false.
                    if (!child.delete()) {
                        Logger.log(String.format("Can't delete file = %s", child.getAbsolutePath()));
                    }
                }
            }
            if (!file.exists() || file.delete()) {
                return deleted;
            }
            return false;
        } finally {
            this.lock.unlockWrite(AppUtils.resolvePath(file, id));
        }
    }

    public Board writeRecords(Board board, TimedFrame[] frames) throws RecordsRepositoryException {
        return appendRecords(board, frames);
    }

    /**
     * Replaces the board's record with the given frames.
     */
    public Board saveRecords(Board board, TimedFrame[] frames) throws RecordsRepositoryException {
        // Deleting before appending is what makes the append a replacement; without it the frames
        // would follow the old ones.
        deleteRecords(board.getId());
        return appendRecords(board, frames);
    }

    /**
     * remove reports whether deletion succeeded, while reset below discards that result.
     */
    public boolean remove(String id) {
        return deleteRecords(id);
    }

    public void reset(String id) {
        deleteRecords(id);
    }
}
