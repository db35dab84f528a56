/*
 * Serialises WebpChunk values into the byte stream of source's FileOutputStream. write picks the
 * layout by chunk type, and every byte then goes through writeBytes, the only place that adds to
 * size. writeValue and writePadding turn numbers and flag sets into fixed-width fields, and ANMF
 * frames nest an image chunk written by writePayloadChunk.
 */
package app.webp.riff;

import java.io.IOException;
import java.util.BitSet;

import app.webp.chunk.WebpChunk;
import app.webp.riff.io.RandomAccessSource;

/**
 * Writes WebP chunks into a RIFF container. size counts every byte written, so the RIFF size
 * field can be filled in at the end. Numbers are little-endian.
 */
public class RiffWriter {
    public final RandomAccessSource source;
    /**
     * Counts the bytes passed to writeBytes by this writer.
     */
    public int size;

    public RiffWriter(RandomAccessSource source) {
        this.source = source;
    }

    /**
     * Writes length bytes: those of the array first, then zeros for any that it lacks.
     */
    public void writePadding(byte[] bytes, int length) throws IOException {
        byte[] padded = new byte[length];
        // Longer arrays are cut to length, e.g. an empty array with length 4 writes four zero
        // bytes.
        System.arraycopy(bytes, 0, padded, 0, Math.min(bytes.length, length));
        writeBytes(padded, length);
    }

    public void writeValue(int value, int bytes) throws IOException {
        byte[] data = new byte[bytes];
        // Bytes go least significant first and higher ones are dropped, e.g. 300 in 2 bytes is
        // 0x2C then 0x01.
        for (int i = 0; i < bytes; i++) {
            data[i] = (byte) ((value >> (i * 8)) & 0xFF);
        }
        writeBytes(data, bytes);
    }

    public void write(WebpChunk chunk) throws IOException {
        switch (chunk.type) {
            case VP8:
                writePayloadChunk(fourCC('V', 'P', '8', ' '), chunk.payload);
                break;
            case VP8L:
                writePayloadChunk(fourCC('V', 'P', '8', 'L'), chunk.payload);
                break;
            case VP8X: {
                writeBytes(fourCC('V', 'P', '8', 'X'), 4);
                // 10 is the payload: 4 flag bytes plus 3 each for width and height.
                writeValue(10, 4);
                BitSet flags = new BitSet(32);
                flags.set(5, chunk.icc);
                flags.set(1, chunk.animation);
                flags.set(3, chunk.exif);
                flags.set(2, chunk.xmp);
                flags.set(4, chunk.alpha);
                // BitSet.toByteArray stops at the highest set bit and is empty when no flag is
                // set, so the padding is what makes it 4 bytes.
                writePadding(flags.toByteArray(), 4);
                writeValue(chunk.width, 3);
                writeValue(chunk.height, 3);
                break;
            }
            case ANIM:
                writeBytes(fourCC('A', 'N', 'I', 'M'), 4);
                // 6 is 4 bytes of colour plus 2 of loop count.
                writeValue(6, 4);
                writeValue(chunk.backgroundColor, 4);
                writeValue(chunk.loopCount, 2);
                break;
            case ANMF: {
                int padding = chunk.payload.length % 2;
                writeBytes(fourCC('A', 'N', 'M', 'F'), 4);
                // 16 covers the five 3-byte fields and the flag byte, 8 the nested chunk's tag and
                // size; e.g. a 101-byte payload gives 16+8+101+1 = 126.
                writeValue(16 + 8 + chunk.payload.length + padding, 4);
                writeValue(chunk.frameX, 3);
                writeValue(chunk.frameY, 3);
                writeValue(chunk.width, 3);
                writeValue(chunk.height, 3);
                writeValue(chunk.duration, 3);
                BitSet flags = new BitSet(8);
                flags.set(0, chunk.disposal);
                flags.set(1, chunk.blending);
                writePadding(flags.toByteArray(), 1);
                writePayloadChunk(chunk.lossless ? fourCC('V', 'P', '8', 'L') : fourCC('V', 'P', '8', ' '),
                        chunk.payload);
                break;
            }
        }
    }

    /**
     * A chunk whose size is odd gets one zero byte after it, as RIFF requires.
     */
    public final void writePayloadChunk(byte[] fourCC, byte[] payload) throws IOException {
        writeBytes(fourCC, 4);
        writeValue(payload.length, 4);
        writeBytes(payload, payload.length);
        if (payload.length % 2 != 0) {
            writeBytes(new byte[1], 1);
        }
    }

    public final void writeBytes(byte[] bytes, int length) throws IOException {
        source.output.write(bytes, 0, length);
        size += length;
    }

    public static byte[] fourCC(char a, char b, char c, char d) {
        return new byte[]{(byte) a, (byte) b, (byte) c, (byte) d};
    }
}
