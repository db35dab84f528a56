package app.webp.chunk;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads the parts of a RIFF/WebP stream: FourCC tags, little-endian numbers and chunk payloads.
 * bytesRead counts every byte taken from the stream.
 */
public class WebpChunkReader {
    public final ByteArrayInputStream input;
    public final boolean debug;
    public int riffSize;
    public int bytesRead;

    public WebpChunkReader(ByteArrayInputStream input, boolean debug) {
        this.input = input;
        this.debug = debug;
    }

    /**
     * Reads up to length bytes into buffer and returns how many were read, -1 at the end.
     */
    public int read(byte[] buffer, int length) {
        int count = input.read(buffer, 0, length);
        if (count > 0) {
            bytesRead += count;
        }
        return count;
    }

    public byte[] readPayload(int length) throws IOException {
        byte[] payload = new byte[length];
        if (read(payload, length) != length) {
            throw new IOException("Can not read " + length + " bytes.");
        }
        return payload;
    }

    /**
     * Reads a little-endian unsigned number of the given number of bytes.
     */
    public Integer readUInt(int bytes) throws IOException {
        byte[] data = readPayload(bytes);
        int value = 0;
        for (int i = 0; i < bytes; i++) {
            value |= (data[i] & 0xFF) << (i * 8);
        }
        return value;
    }

    public int readUInt24() throws IOException {
        return readUInt(3);
    }

    public int readUInt32() throws IOException {
        return readUInt(4);
    }

    public boolean matches(byte[] fourCC, char a, char b, char c, char d) {
        return fourCC[0] == a && fourCC[1] == b && fourCC[2] == c && fourCC[3] == d;
    }
}
