/*
 * Reads a board's recorded actions from an uncompressed actions.bin file in a given directory.
 * StorageFiles handles file lookup, with this object as the format, and RecordCodec handles
 * decoding through read, so the zip variant can reuse the same decoder on an entry stream.
 */
package app.art.core.boards.storage.record;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import l.a.a.l.storage.StorageFiles;
import l.a.a.l.storage.StorageFormat;

import sandbox.art.sandbox.repositories.RecordsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Record;
import sandbox.art.sandbox.utils.BoardRecorder$BoardRecorderException;

public class BinaryRecordStore implements StorageFormat, RecordReader {
    @Override
    public Record read(InputStream stream) throws IOException, BoardRecorder$BoardRecorderException {
        return RecordCodec.decodeRecord(this, stream);
    }

    /**
     * ZipRecordStore also uses this as the entry name it writes and looks for inside its archive,
     * so both formats carry the same payload.
     */
    static final String RECORDER_FILE_NAME_BIN = "actions.bin";

    @Override
    public String getFileName() {return RECORDER_FILE_NAME_BIN;}

    @Override
    public boolean isStored(File dir) {
        return StorageFiles.hasStoredFile(this, dir);
    }

    @Override
    public File getStoredFile(File dir) {
        return StorageFiles.resolveFile(this, dir);
    }

    /**
     * The argument is the directory passed to getStoredFile. Returns null when the file is missing
     * or empty. Read and decode failures are rethrown carrying only their message. The stream is
     * closed by the codec's try-with-resources.
     */
    public Record readRecord(File recordFile) throws RecordsRepositoryException {
        File file = getStoredFile(recordFile);
        if (file.exists()) {
            if (file.length() > 0) {
                try {
                    return read(new FileInputStream(file));
                } catch (IOException | BoardRecorder$BoardRecorderException e) {
                    throw new RecordsRepositoryException(e.getMessage());
                }
            }
        }
        return null;
    }
}
