/*
 * Stores a board's recorded actions inside actions.zip as a single entry named like the binary
 * store's actions.bin file. writeContent packs raw bytes into that entry. readRecord finds the
 * entry again and hands its stream to the shared RecordCodec decoder through read, so the payload
 * layout matches the uncompressed format.
 */
package app.art.core.boards.storage.record;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import l.a.a.l.storage.StorageFiles;
import l.a.a.l.storage.StorageFormat;

import sandbox.art.sandbox.repositories.RecordsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Record;
import sandbox.art.sandbox.utils.BoardRecorder$BoardRecorderException;

public class ZipRecordStore implements StorageFormat, RecordReader {
    @Override
    public Record read(InputStream stream) throws IOException, BoardRecorder$BoardRecorderException {
        return RecordCodec.decodeRecord(this, stream);
    }

    private static final String BOARD_FILE_NAME = "actions.zip";

    @Override
    public String getFileName() {
        return BOARD_FILE_NAME;
    }

    @Override
    public boolean isStored(File dir) {
        return StorageFiles.hasStoredFile(this, dir);
    }

    @Override
    public File getStoredFile(File dir) {
        return StorageFiles.resolveFile(this, dir);
    }


    /**
     * Scans entries in archive order and decodes the first non-directory entry named actions.bin,
     * returning null if there is none. A missing or corrupt archive, or a payload whose length is
     * not a multiple of 8, surfaces as RecordsRepositoryException with the original message.
     */
    public Record readRecord(File recordFile) throws RecordsRepositoryException {
        File file = getStoredFile(recordFile);
        try (ZipFile zipFile = new ZipFile(file)) {
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                final ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory() && entry.getName().equals(BinaryRecordStore.RECORDER_FILE_NAME_BIN)) {
                    return read(zipFile.getInputStream(entry));
                }
            }
        } catch (IOException | BoardRecorder$BoardRecorderException e) {
            throw new RecordsRepositoryException(e.getMessage());
        }

        return null;
    }

    /**
     * Replaces any existing archive with one that holds buffer as its only entry. No encoding
     * happens here, so buffer must already have the big-endian long layout that readRecord
     * expects. Every exception is wrapped, keeping only its message.
     */
    public void writeContent(File recordFile, byte[] buffer) throws RecordsRepositoryException {
        File file = getStoredFile(recordFile);
        try (final ZipOutputStream os = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));) {
            final ZipEntry entry = new ZipEntry(BinaryRecordStore.RECORDER_FILE_NAME_BIN);
            os.putNextEntry(entry);
            os.write(buffer);
            os.closeEntry();
        } catch (Exception e) {
            throw new RecordsRepositoryException(e.getMessage());
        }
    }
}
