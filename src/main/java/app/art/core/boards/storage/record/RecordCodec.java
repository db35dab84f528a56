/*
 * Decodes a byte stream into a Record whose actions are big-endian 64-bit values, one value for
 * every 8 bytes.
 */
package app.art.core.boards.storage.record;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import app.image.AppUtils;

import sandbox.art.sandbox.repositories.entities.Record;
import sandbox.art.sandbox.utils.BoardRecorder$BoardRecorderException;

public final class RecordCodec {

    public static Record decodeRecord(RecordReader reader, InputStream stream) throws IOException, BoardRecorder$BoardRecorderException {
        // Closing the buffered wrapper also closes the caller's stream, so callers need not close
        // it themselves.
        try (BufferedInputStream bis = new BufferedInputStream(stream)) {
            final byte[] bytes = AppUtils.readFully(bis);
            final Record record = new Record();

            // every action is stored as one 8-byte long
            if (bytes.length % 8 != 0) {
                throw new BoardRecorder$BoardRecorderException("Wrong size of input array");
            }
            // ByteBuffer defaults to big-endian order, and the absolute getLong ignores the
            // position left behind by put. For 16 bytes the loop reads offsets 0 and 8, giving two
            // actions. Empty input gives an empty array.
            ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
            buffer.put(bytes);
            long[] actions = new long[bytes.length / 8];
            for (int i = 0; i < bytes.length / 8; i++) {
                actions[i] = buffer.getLong(i * 8);
            }
            record.setActions(actions);
            return record;
        }
    }
}
