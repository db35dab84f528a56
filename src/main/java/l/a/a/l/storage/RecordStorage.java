/*
 * Stores a record's actions as 8-byte units in one of two per-directory formats: a zip whose
 * actions.bin entry holds them, or a plain binary file. appendActions encodes frames and adds them
 * to whichever format exists, starting a new zip if neither does. saveRecord replaces all actions,
 * and loadRecord reads the zip first and falls back to the binary file. I/O failures surface as
 * RecordsRepositoryException carrying only the original message.
 */
package l.a.a.l.storage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.art.core.boards.storage.record.BinaryRecordStore;
import app.art.core.boards.storage.record.ZipRecordStore;
import app.ui.TimedFrame;
import app.image.AppUtils;
import util.log.Logger;

import org.apache.commons.lang3.ArrayUtils;

import sandbox.art.sandbox.repositories.RecordsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Record;
import sandbox.art.sandbox.utils.BoardRecorder$BoardRecorderException;

public class RecordStorage {

    public final ZipRecordStore zipStorage;
    public final BinaryRecordStore plainStorage;

    public RecordStorage() {
        zipStorage = new ZipRecordStore();
        plainStorage = new BinaryRecordStore();
    }

    /**
     * Every frame is validated and encoded before any file is touched, so a bad frame leaves
     * storage unchanged.
     */
    public void appendActions(File dir, TimedFrame[] frames) throws RecordsRepositoryException, BoardRecorder$BoardRecorderException {
        long start = System.currentTimeMillis();

        // Each action is packed into 8 bytes: version, x, y, color, time in milliseconds
        ByteBuffer bb = ByteBuffer.allocate(8 * frames.length);
        for (TimedFrame f : frames) {
            // Only encoder version 1 is accepted.
            if (f.encoderVersion != 1) {
                // The version is printed as two hex digits, so 2 shows as 02.
                throw new BoardRecorder$BoardRecorderException(
                        String.format("Unknown encoder version = %02X", f.encoderVersion));
            }
            // Time is cut to whole milliseconds before the check, so 32_767_999 µs still passes as
            // 32767.
            if (f.x > 32_767 ||
                    f.y > 32_767 ||
                    f.timeDeltaUs / 1000 > 32_767 ||
                    f.color > 127) {
                throw new BoardRecorder$BoardRecorderException(
                        "Values Can't be: (x, y, timeDeltaMs) <= 32767, color <= 127");
            }

            // Layout: 1 + 2 + 2 + 1 + 2 = 8 bytes, big-endian. For x=5, y=7, color=3,
            // timeDeltaUs=4500000 the bytes are 01 0005 0007 03 0004.
            ByteBuffer tempBb = ByteBuffer.allocate(8);
            tempBb.put((byte) 1)
                    .putShort((short) f.x)
                    .putShort((short) f.y)
                    .put((byte) f.color)
                    .putShort((short) (f.timeDeltaUs / 1000));
            // The 8 assembled bytes are copied as one long, advancing bb by exactly 8; an empty
            // frames array yields zero bytes.
            bb.putLong(tempBb.getLong(0));
        }

        byte[] newActions = bb.array();

        // With neither format present, the directory is made and an empty zip is written, so the
        // else branch below handles the first append.
        if (!zipStorage.isStored(dir) && !plainStorage.isStored(dir)) {
            ensureDirectory(dir);
            zipStorage.writeContent(dir, new byte[0]);
        }

        // The binary file is extended in place by seeking to its end; existing bytes are never
        // read.
        if (plainStorage.isStored(dir)) {
            try {
                File file = plainStorage.getStoredFile(dir);
                try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
                    randomAccessFile.seek(randomAccessFile.length());
                    randomAccessFile.write(newActions);
                }
            } catch (IOException e) {
                throw new RecordsRepositoryException(e.getMessage());
            }
        } else {
            // For the zip format the whole actions.bin entry is read, the new bytes are joined
            // after it and the full content is written back, so each append costs the record's
            // size.
            File file = zipStorage.getStoredFile(dir);

            byte[] actions = null;

            try (ZipFile zip = new ZipFile(file)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();

                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    // The first non-directory entry named actions.bin is used and every other
                    // entry is ignored.
                    if (!entry.isDirectory() && entry.getName().equals("actions.bin")) {
                        zip.getInputStream(entry);
                        try (BufferedInputStream bufferedInputStream =
                                     new BufferedInputStream(zip.getInputStream(entry))) {
                            actions = AppUtils.readFully(bufferedInputStream);
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                throw new RecordsRepositoryException(e.getMessage());
            }

            // A missing or empty entry leaves actions null or empty, so only the new bytes are
            // written.
            if (actions != null && actions.length > 0) {
                byte[] bb3 = ArrayUtils.addAll(actions, newActions);
                zipStorage.writeContent(dir, bb3);
            } else {
                zipStorage.writeContent(dir, newActions);
            }
        }


        Logger.info("[Record] append: " + (System.currentTimeMillis() - start) + " "
                + Thread.currentThread().getName());
    }

    /**
     * Reads the zip first and the binary file second, returning null when neither format is
     * present; the caller's recordId is set on any record found.
     */
    public Record loadRecord(String recordId, File dir) throws RecordsRepositoryException {
        long start = System.currentTimeMillis();

        Record record = null;

        Exception error = null;

        if (zipStorage.isStored(dir)) {
            try {
                record = zipStorage.readRecord(dir);
            } catch (RecordsRepositoryException e) {
                error = e;
            }
        }

        if (record == null && plainStorage.isStored(dir)) {
            // Only the fallback's outcome counts once it is tried
            error = null;
            try {
                record = plainStorage.readRecord(dir);
            } catch (RecordsRepositoryException e) {
                error = e;
            }
        }

        if (error != null) {
            throw new RecordsRepositoryException(error.getMessage());
        }

        if (record != null) {
            record.setId(recordId);
        }

        Logger.info("[Record] load: " + (System.currentTimeMillis() - start) + " "
                + Thread.currentThread().getName());

        return record;
    }

    /**
     * mkdir makes only the last path level, so the parent must already exist; an existing
     * directory passes unchanged.
     */
    public final void ensureDirectory(File dir) throws RecordsRepositoryException {
        if (!dir.exists()) {
            if (!dir.mkdir()) {
                throw new RecordsRepositoryException(String.format(
                        "Can't create boardDir = %s", dir.getAbsolutePath()));
            }
        }
    }

    /**
     * Replaces the full action list, writing into the zip when one exists and otherwise into the
     * binary file, which FileOutputStream creates or truncates. Unlike appendActions, a directory
     * holding neither format ends up with a binary file.
     */
    public void saveRecord(File dir, Record record) throws RecordsRepositoryException {
        long start = System.currentTimeMillis();

        ensureDirectory(dir);
        // Each action is a long, the same 8-byte unit that appendActions writes.
        byte[] actions = AppUtils.longsToBytes(record.getActions());

        if (zipStorage.isStored(dir)) {
            zipStorage.writeContent(dir, actions);
        } else {
            try {
                File file = plainStorage.getStoredFile(dir);
                try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file))) {
                    stream.write(actions);
                    stream.flush();
                }
            } catch (IOException e) {
                throw new RecordsRepositoryException(e.getMessage());
            }
        }

        Logger.info("[Record] save: " + (System.currentTimeMillis() - start) + " "
                + Thread.currentThread().getName());
    }
}
