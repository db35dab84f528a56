/*
 * Decodes one Record from a stream. Both the binary and the zip record stores implement it by
 * delegating to RecordCodec.
 */
package app.art.core.boards.storage.record;

import java.io.IOException;
import java.io.InputStream;

import sandbox.art.sandbox.repositories.entities.Record;
import sandbox.art.sandbox.utils.BoardRecorder$BoardRecorderException;

public interface RecordReader {
    Record read(InputStream stream) throws IOException, BoardRecorder$BoardRecorderException;
}
