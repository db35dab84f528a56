// Stand-in for com.google.webp.libwebpJNI, the JNI binding of libwebp (libwebp's swig wrapper,
// loaded as the native "webp" library), which no registry serves. Only the lossless RGB encoder
// that the app calls is here, written in Java: it makes a valid RIFF 'WEBP' file with one 'VP8L'
// chunk, using no transforms, no colour cache and one prefix-code group in which every literal
// has an 8-bit code (so the image is stored, not compressed).
package com.google.webp;

import java.io.ByteArrayOutputStream;

public class libwebpJNI {

    /** The order in which the code-length code lengths are written (VP8L spec). */
    private static final int[] CODE_LENGTH_ORDER = {
            17, 18, 0, 1, 2, 3, 4, 5, 16, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15
    };

    private static final int GREEN_ALPHABET = 256 + 24;
    private static final int LITERAL_ALPHABET = 256;

    /**
     * Encodes width x height pixels of 3-byte RGB rows, stride bytes apart, as a lossless WebP
     * file. outputSize[0] receives the file's length.
     */
    public static byte[] wrap_WebPEncodeLosslessRGB(byte[] rgb, int unused1, int unused2, int[] outputSize,
                                                    int width, int height, int stride) {
        BitWriter bits = new BitWriter();
        bits.write(0x2f, 8);
        bits.write(width - 1, 14);
        bits.write(height - 1, 14);
        // alpha_is_used, then the version
        bits.write(0, 1);
        bits.write(0, 3);
        // no transforms, no colour cache, no meta prefix codes
        bits.write(0, 1);
        bits.write(0, 1);
        bits.write(0, 1);
        // green (with the unused backward-reference lengths), red, blue, alpha
        writeLiteralCode(bits, GREEN_ALPHABET);
        writeLiteralCode(bits, LITERAL_ALPHABET);
        writeLiteralCode(bits, LITERAL_ALPHABET);
        writeLiteralCode(bits, LITERAL_ALPHABET);
        // distance: a simple code of the one symbol 0, never used
        bits.write(1, 1);
        bits.write(0, 1);
        bits.write(0, 1);
        bits.write(0, 1);

        for (int y = 0; y < height; y++) {
            int offset = y * stride;
            for (int x = 0; x < width; x++) {
                int r = rgb[offset++] & 0xFF;
                int g = rgb[offset++] & 0xFF;
                int b = rgb[offset++] & 0xFF;
                writeLiteral(bits, g);
                writeLiteral(bits, r);
                writeLiteral(bits, b);
                writeLiteral(bits, 0xFF);
            }
        }
        byte[] payload = bits.toByteArray();

        ByteArrayOutputStream file = new ByteArrayOutputStream(payload.length + 20);
        writeTag(file, "RIFF");
        writeInt(file, 4 + 8 + payload.length);
        writeTag(file, "WEBP");
        writeTag(file, "VP8L");
        writeInt(file, payload.length);
        file.write(payload, 0, payload.length);
        byte[] result = file.toByteArray();
        outputSize[0] = result.length;
        return result;
    }

    /**
     * A normal prefix code in which the first 256 symbols have length 8 and the rest length 0.
     * Its code-length code has two 1-bit codes: '0' for length 0 and '1' for length 8.
     */
    private static void writeLiteralCode(BitWriter bits, int alphabetSize) {
        bits.write(0, 1);
        // 12 code-length code lengths are written: up to the one of length 8 (position 11)
        bits.write(12 - 4, 4);
        for (int i = 0; i < 12; i++) {
            int symbol = CODE_LENGTH_ORDER[i];
            bits.write(symbol == 0 || symbol == 8 ? 1 : 0, 3);
        }
        // no max_symbol: every symbol's length follows
        bits.write(0, 1);
        for (int symbol = 0; symbol < alphabetSize; symbol++) {
            bits.write(symbol < 256 ? 1 : 0, 1);
        }
    }

    /**
     * With every length 8 the canonical code of a literal is its value; prefix codes are read
     * from their first bit on, so the value goes out highest bit first.
     */
    private static void writeLiteral(BitWriter bits, int value) {
        bits.write(Integer.reverse(value) >>> 24, 8);
    }

    private static void writeTag(ByteArrayOutputStream out, String tag) {
        for (int i = 0; i < 4; i++) {
            out.write(tag.charAt(i));
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            out.write((value >> (i * 8)) & 0xFF);
        }
    }

    /** Packs bits least significant first, as VP8L reads them. */
    private static final class BitWriter {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int buffer;
        private int count;

        void write(int value, int length) {
            for (int i = 0; i < length; i++) {
                buffer |= ((value >> i) & 1) << count;
                if (++count == 8) {
                    out.write(buffer);
                    buffer = 0;
                    count = 0;
                }
            }
        }

        /** The bytes written, the last one filled with zeros, and one zero more if the count is odd. */
        byte[] toByteArray() {
            if (count > 0) {
                write(0, 8 - count);
            }
            if (out.size() % 2 != 0) {
                out.write(0);
            }
            return out.toByteArray();
        }
    }
}
