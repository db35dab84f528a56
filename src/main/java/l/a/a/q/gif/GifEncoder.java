/*
 * Turns Android bitmaps into a GIF stream one frame per call. encodeFrame reads the pixels and
 * maps each one to a palette index. On the first call it writes the screen descriptor, the global
 * table and the extensions; later calls write a local table instead. It then compresses the
 * indices with variable-width LZW. When a frame has at most 256 distinct colors, IntHashMap
 * indexes them directly. Otherwise Quantizer builds cumulative color moments on a 32-level grid
 * and cuts the color cube into boxes whose means become the palette, and pixels are matched
 * through a 15-bit lookup table with error diffusion. The fields carry firstFrame, the screen
 * size, the LZW tables and the bit-packing cursor across calls, so frames must go, in order, to
 * one stream.
 */
package l.a.a.q.gif;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes bitmap frames as GIF image data. Frames with more than 256 colors are reduced
 * with a box-splitting color quantizer and dithered.
 */
public class GifEncoder {

    /**
     * masks[n] keeps the low n bits of a value; writeCode indexes it with bitPos, so masks[8] =
     * 0xFF takes a whole byte and masks[0] takes nothing.
     */
    public static final int[] masks = {0x00, 0x01, 0x03, 0x07, 0x0F, 0x1F, 0x3F, 0x7F, 0xFF};

    /**
     * Current LZW code width in bits; resetCodes sets it to minCodeSize + 1 and encodeFrame grows
     * it up to 12.
     */
    public int codeSize;
    public int nextCode; // next available compression code
    /**
     * Equal to 1 << minCodeSize after resetCodes; codes below it stand for single palette indices.
     */
    public int clearCode;
    public int endCode; // defines end of encoding
    /**
     * Index of the block byte being filled; a sub-block is written out as soon as the index would
     * reach 255, so it stays in 0..254.
     */
    public int blockPos; // current block position
    /**
     * Points at the palette built by the last encodeFrame call; writeColorTable reads its first
     * entries and uses only the low 24 bits.
     */
    public int[] colorTable; // RGB palette
    /**
     * Logical screen size; if 0 or less when the first frame arrives, it is taken from that
     * bitmap, and every frame is cropped to it.
     */
    public int width; // image size
    public int height;
    /**
     * When set, the first frame also writes an application extension carrying commentValue as a
     * 16-bit little-endian number.
     */
    public boolean useComment;
    public int commentValue;
    /**
     * Reset to 8 at the start of each frame; 8 means the current byte is still empty.
     */
    public int bitPos = 8; // free bits left in the current block byte
    /**
     * Overwritten with the frame's color depth before compression, and raised to 2 when that depth
     * is 1.
     */
    public int minCodeSize = 8;
    /**
     * Bytes from blockPos onward are kept zero, because writeCode ORs bits into them rather than
     * assigning.
     */
    public byte[] block = new byte[256]; // current data block

    // LZW code table
    public int[] codeTable = new int[4097];
    /**
     * With codeTable and suffixTable this forms the LZW dictionary. codeTable[prefix] holds the
     * first code that extends prefix, linkTable[code] the next code sharing that prefix, and
     * suffixTable[code] the appended index; 0 marks no entry. A size of 4097 fits code 4096, the
     * last one stored before a reset.
     */
    public int[] linkTable = new int[4097];
    public int[] suffixTable = new int[4097];

    /**
     * Cleared after the first frame's image descriptor, so the screen descriptor, the global table
     * and the extensions appear only once.
     */
    public boolean firstFrame = true;

    public GifEncoder(boolean flag) {}

    /**
     * Resets LZW compression encode.
     *
     * @param initCodeSize initCodeSize
     */
    public final void resetCodes(int initCodeSize) {
        // For initCodeSize 8 this gives clear 256, end 257, first free code 258 and a 9-bit width.
        // The tables must be zeroed because encodeFrame reads 0 as no entry; every stored code is
        // at least 6, so 0 never collides with a real code.
        this.clearCode = 1 << initCodeSize;
        this.endCode = this.clearCode + 1;
        this.codeSize = initCodeSize + 1;
        this.nextCode = this.endCode + 1;
        Arrays.fill(this.codeTable, 0);
        Arrays.fill(this.linkTable, 0);
        Arrays.fill(this.suffixTable, 0);
    }

    /**
     * Packs a code into the current data block, flushing full blocks to the stream.
     */
    public final void writeCode(int code, OutputStream os) throws IOException {
        // Bits go least-significant first. The low bitPos bits of code fill the free high part of
        // the current byte, shifted past the 8 - bitPos bits already used, and the remaining bits
        // spill into the following bytes eight at a time.
        int size = this.codeSize;
        this.block[this.blockPos] = (byte) (this.block[this.blockPos] | (masks[this.bitPos] & code) << 8 - this.bitPos);
        int code2 = code >> this.bitPos;
        int pos;
        // pos counts code bits still to place; when it drops to 0 or below, -pos is the number of
        // free bits left in the last byte touched. Example: bitPos 8, codeSize 9, code 0x100 puts
        // 0 in the current byte and 1 in the next byte, and ends with bitPos 7.
        for (pos = size - this.bitPos; pos > 0; pos -= 8) {
            // A full 255-byte sub-block is written after its length byte, then zeroed so that
            // later ORs start from empty bytes.
            if (++this.blockPos >= 255) {
                os.write(255);
                os.write(this.block, 0, 255);
                this.blockPos = 0;
                Arrays.fill(this.block, 0, 255, (byte) 0);
            }
            this.block[this.blockPos] |= code2 & 0xff;
            code2 >>= 8;
        }
        this.bitPos = -pos;
    }

    /**
     * Encodes next frame from given Bitmap.
     *
     * @param os    OutputStream to write to.
     * @param b     Bitmap image to encode.
     * @param delay frame delay in ms; values of 0 or less mean 100.
     * @throws IOException in case there's a problem writing to os.
     */
    public void encodeFrame(OutputStream os, Bitmap b, int delay) throws IOException {

        int bw = b.getWidth();
        int bh = b.getHeight();

        if (firstFrame) { // Use first frame for the screen size
            // A size already set by the caller wins over the bitmap's size.
            if (width <= 0) {
                width = bw;
            }
            if (height <= 0) {
                height = bh;
            }
        }
        // The default of 100 ms becomes 10 in the graphic control extension, which counts
        // hundredths of a second.
        if (delay <= 0) {
            delay = 100;
        }
        // A larger bitmap is read only up to width by height from its top-left corner.
        if (bw > width) {
            bw = width;
        }
        if (bh > height) {
            bh = height;
        }

        int pixelNumbers = bw * bh;
        int[] pixelList = new int[pixelNumbers];

        // Reads ARGB ints row by row with stride bw, so pixel (x, y) lands at y * bw + x; every
        // later loop uses this order.
        b.getPixels(pixelList, 0, bw, 0, 0, bw, bh);

        // Each frame starts on a fresh byte; the previous frame left blockPos at 0 and the block
        // zeroed.
        this.bitPos = 8;

        byte[] indexedPixels = new byte[pixelNumbers];
        int[] palette = new int[256];
        // colorTable is swapped for this frame's palette, so the writeColorTable calls below emit
        // the new colors.
        this.colorTable = palette;
        // information[0] receives the color depth and information[1] the transparent palette
        // index, or -1 if there is none.
        int[] information = new int[2];

        // Maps each distinct color key to its palette index.
        IntHashMap<Integer> hashmap = new IntHashMap<>(1023);
        int totalColors = 0;
        int pixelIndex = 0;
        int transparentIndex = -1;
        int transparentColor = -1;

        // Index the colors directly while there are at most 256 of them
        while (true) {
            if (pixelIndex < pixelNumbers) {
                int hold = pixelList[pixelIndex] & 0xFFFFFF;
                // Alpha below 128 counts as transparent. All such pixels share the key
                // Integer.MAX_VALUE, which no 24-bit RGB value can equal, so they take a single
                // palette slot at the position where the first one was seen.
                if (pixelList[pixelIndex] >>> 24 < 128) {
                    if (transparentIndex < 0) {
                        transparentIndex = totalColors;
                        // transparentColor keeps that first transparent pixel's RGB for the shared
                        // palette slot.
                        transparentColor = hold;
                    }
                    hold = Integer.MAX_VALUE;
                }

                int hashIndex = hashmap.findSlot(hold);
                IntHashMap.Entry<Integer>[] table = hashmap.table;
                // An empty slot from findSlot means the color has not been seen yet.
                Integer hashmapIndex = (table[hashIndex] != null) ? table[hashIndex].value : null;

                if (hashmapIndex != null) {
                    // Indexes 128..255 become negative bytes; they are read back with & 0xFF.
                    indexedPixels[pixelIndex] = hashmapIndex.byteValue();
                } else {
                    // Reached on the 257th distinct color. The value 24 exceeds 8, which forces
                    // the quantizing branch, and that branch rewrites every pixel's index.
                    if (totalColors > 255) {
                        information[0] = 24; // too many colors, quantize below
                        break;
                    }
                    hashmap.put(hold, totalColors);
                    indexedPixels[pixelIndex] = (byte) totalColors;
                    // Opaque entries get alpha 0xFF. The shared transparent key gets the
                    // placeholder Integer.MAX_VALUE | 0xFF000000 here, and that placeholder is
                    // replaced after the loop.
                    palette[totalColors] = hold | 0xFF000000;
                    totalColors++;
                }
                pixelIndex++;
                continue;
            }

            if (transparentIndex >= 0) {
                // Stores the remembered transparent RGB, without alpha, over the placeholder.
                palette[transparentIndex] = transparentColor;
            }

            // depth is the smallest value from 1 upward with 2^depth >= totalColors; 5 colors give
            // 3, 256 give 8, and a single color still gives 1.
            int depth = 1;
            while ((1 << depth) < totalColors) {
                depth++;
            }

            information[0] = depth;
            information[1] = transparentIndex;
            break;
        }

        // Only the overflow value 24 exceeds 8, because direct indexing yields a depth of at most
        // 8.
        if (information[0] > 8) {
            this.minCodeSize = 8;
            int[] colorsArray = this.colorTable;
            information = new int[2];

            // Quantizes the whole frame. The palette is written straight into colorTable through
            // colorsArray.
            Quantizer quantizer = new Quantizer(pixelList, 256);
            Quantizer.Box[] cubes = new Quantizer.Box[256];
            float[] weights = new float[256];

            // The histogram must come first, then the cumulative moments; volume, variance and the
            // cut helpers all read the cumulative form.
            quantizer.buildHistogram(quantizer.weight, quantizer.momentR, quantizer.momentG, quantizer.momentB, quantizer.sumSquares);
            quantizer.computeMoments(quantizer.weight, quantizer.momentR, quantizer.momentG, quantizer.momentB, quantizer.sumSquares);

            for (int i = 0; i < 256; i++) {
                cubes[i] = new Quantizer.Box();
            }

            // Bounds are exclusive at the minimum and inclusive at the maximum, so 0..32 on each
            // axis covers every histogram cell from 1 to 32.
            cubes[0].bMin = cubes[0].gMin = cubes[0].rMin = 0;
            cubes[0].bMax = cubes[0].gMax = cubes[0].rMax = 32;

            // One palette slot is held back for transparency when buildHistogram saw a pixel with
            // alpha below 128.
            if (quantizer.transparentIndex >= 0) {
                --quantizer.colorCount;
            }

            // Keep splitting the box with the largest variance
            int next = 0;
            // Each pass cuts the box at index next in two and stores the upper part in cubes[i],
            // so a successful pass i leaves i + 1 boxes.
            for (int i = 1; i < quantizer.colorCount; i++) {
                if (quantizer.splitBox(cubes[next], cubes[i])) {
                    // A box of one cell cannot be cut again, so its weight is 0 and it is never
                    // picked.
                    weights[next] = cubes[next].volume > 1 ? quantizer.variance(cubes[next]) : 0.0F;
                    weights[i] = cubes[i].volume > 1 ? quantizer.variance(cubes[i]) : 0.0F;
                } else {
                    weights[next] = 0.0F;
                    // No cut was possible. Zeroing the box's weight and repeating i lets the next
                    // pick try a different box for the same slot.
                    i--;
                }

                // Picks, among boxes 0..i, the one with the largest within-box squared error; on a
                // tie the lowest index wins.
                float maxWeight = weights[0];
                next = 0;
                for (int k = 1; k <= i; k++) {
                    if (weights[k] > maxWeight) {
                        maxWeight = weights[k];
                        next = k;
                    }
                }

                // Every box is a single cell or cannot be cut, so splitting stops with fewer boxes
                // than colorCount.
                if (maxWeight <= 0.0F) {
                    break;
                }
            }

            for (int i = 0; i < quantizer.colorCount; i++) {
                // Pixel count of the box. The palette color is the mean RGB: 4 pixels with a red
                // sum of 600 give red 150. Boxes holding no pixels, including slots never filled
                // after an early stop, get 0.
                long pixSum = quantizer.volume(cubes[i], quantizer.weight);

                if (pixSum > 0L) {
                    int red = (int) (quantizer.volume(cubes[i], quantizer.momentR) / pixSum);
                    int green = (int) (quantizer.volume(cubes[i], quantizer.momentG) / pixSum);
                    colorsArray[i] = (int) (quantizer.volume(cubes[i], quantizer.momentB) / pixSum) | (green << 8 | (red << 16 | 0xFF000000));
                } else {
                    colorsArray[i] = 0;
                }
            }

            // maxSize is the smallest n with 2^n >= cubeCount, so 255 boxes still need 8 bits.
            int cubeCount = quantizer.colorCount;
            int maxSize = 0;
            while ((1 << maxSize) < cubeCount) {
                maxSize++;
            }

            information[0] = maxSize;
            information[1] = -1;

            // The slot right after the boxes receives the value that buildHistogram stored for the
            // first transparent pixel, and that slot becomes the transparent index.
            if (quantizer.transparentIndex >= 0) {
                colorsArray[cubeCount] = quantizer.transparentIndex;
                information[1] = cubeCount;
            }

            int transparentCount = information[1];

            // Each error row has one padding entry at both ends: pixel j uses entry j + 1, so
            // spreading error to j - 1 and j + 1 stays inside the array.
            int numErrorArray = bw + 2;

            int[] rowRedErrors = new int[numErrorArray];
            int[] rowGreenErrors = new int[numErrorArray];
            int[] rowBlueErrors = new int[numErrorArray];

            int[] nextRowRedErrors = new int[numErrorArray];
            int[] nextRowGreenErrors = new int[numErrorArray];
            int[] nextRowBlueErrors = new int[numErrorArray];

            int colourMapLength = 32768;
            // One entry per 5-bit RGB cell, indexed r << 10 | g << 5 | b, holding the index of the
            // palette color judged nearest.
            byte[] colorMap = new byte[32768];
            int[] colorDistancesList = new int[32768];

            // Every cell starts at the largest distance, so the first palette color processed
            // always claims it.
            while (--colourMapLength >= 0) {
                colorDistancesList[colourMapLength] = Integer.MAX_VALUE;
            }

            // Map every 15-bit RGB cell to the nearest palette entry
            for (int i = 0; i < cubeCount; i++) {
                int red = (colorsArray[i] >> 16) & 0xFF;
                int green = (colorsArray[i] >> 8) & 0xFF;
                int blue = colorsArray[i] & 0xFF;

                // Starts from the squared distance between the palette color and the point (4, 4,
                // 4), the centre of the first 8-wide cell.
                int deltaRed = 4 - red;
                int deltaGreen = 4 - green;
                int deltaBlue = 4 - blue;

                int distance = deltaBlue * deltaBlue + (deltaGreen * deltaGreen + deltaRed * deltaRed);

                // Along red, each step adds 16c + 64, where c = 8j + 4 - red; that is 128 - 16 *
                // red at j = 0, rising by 128 per step. For red 0 the steps add 128 and 256,
                // matching 16, 144 and 400 for 4^2, 12^2 and 20^2.
                int deltaZeroAdd = 128 - (red << 4);
                int indx = 0;
                int deltaGreenStartingAdd = 128 - (green << 4);
                int deltaBlueStartingAdd = 128 - (blue << 4);

                for (int j = 0; j < 32; j++) {
                    int rowDistance = distance;
                    for (int k = 0; k < 32; k++) {
                        int cellDistance = rowDistance;
                        for (int m = 0; m < 32; m++) {
                            // Strict less-than keeps the earlier palette index when two colors
                            // tie.
                            if (cellDistance < colorDistancesList[indx]) {
                                colorDistancesList[indx] = cellDistance;
                                colorMap[indx] = (byte) i;
                            }
                            cellDistance += deltaBlueStartingAdd;
                            deltaBlueStartingAdd += 128;
                            indx++;
                        }
                        rowDistance += deltaGreenStartingAdd;
                        deltaGreenStartingAdd += 128;
                    }
                    distance += deltaZeroAdd;
                    deltaZeroAdd += 128;
                }
            }

            // Floyd-Steinberg style error diffusion
            int y = 0;
            // Pixels are visited in row-major order, so quantizedIndex equals y * bw + j.
            int quantizedIndex = 0;
            while (y < bh) {
                for (int j = 0; j < bw; j++) {
                    // Transparent pixels take the reserved index and spread no error.
                    if (pixelList[quantizedIndex] >>> 24 < 128) {
                        indexedPixels[quantizedIndex] = (byte) transparentCount;
                    } else {
                        int red = (pixelList[quantizedIndex] & 0xFF0000) >>> 16;
                        int stepPlus = j + 1;
                        // Adds the error pushed forward by earlier pixels, then clamps each
                        // channel to 0..255 before the lookup.
                        int useRed = red + rowRedErrors[stepPlus]; // Add errors from current row
                        if (useRed > 255) {
                            useRed = 255;
                        } else if (useRed < 0) {
                            useRed = 0;
                        }
                        int useGreen = ((pixelList[quantizedIndex] & 0xFF00) >>> 8) + rowGreenErrors[stepPlus];
                        if (useGreen > 255) {
                            useGreen = 255;
                        } else if (useGreen < 0) {
                            useGreen = 0;
                        }
                        int useBlue = (pixelList[quantizedIndex] & 0xFF) + rowBlueErrors[stepPlus];
                        if (useBlue > 255) {
                            useBlue = 255;
                        } else if (useBlue < 0) {
                            useBlue = 0;
                        }
                        // Drops the low 3 bits of each channel to address a cell; RGB (200, 100,
                        // 50) reads cell 25 << 10 | 12 << 5 | 6.
                        int indx = colorMap[useRed >> 3 << 10 | useGreen >> 3 << 5 | useBlue >> 3] & 0xFF;

                        indexedPixels[quantizedIndex] = (byte) indx;

                        // The error is the clamped value minus the chosen palette color, per
                        // channel.
                        int errorRed = useRed - ((colorsArray[indx] >> 16) & 0xFF);
                        int errorGreen = useGreen - ((colorsArray[indx] >> 8) & 0xFF);
                        int errorBlue = useBlue - (colorsArray[indx] & 0xFF);

                        int stepDiv = j + 2;
                        // Sends 7/16 of the error to the right, 3/16 below-left, 5/16 below and
                        // 1/16 below-right. Integer division truncates toward zero, so an error of
                        // 16 spreads 7, 3, 5 and 1, while an error of 2 spreads nothing.
                        rowRedErrors[stepDiv] = errorRed * 7 / 16 + rowRedErrors[stepDiv];
                        nextRowRedErrors[j] = errorRed * 3 / 16 + nextRowRedErrors[j];
                        nextRowRedErrors[stepPlus] = errorRed * 5 / 16 + nextRowRedErrors[stepPlus];
                        nextRowRedErrors[stepDiv] = errorRed / 16 + nextRowRedErrors[stepDiv];

                        rowGreenErrors[stepDiv] = errorGreen * 7 / 16 + rowGreenErrors[stepDiv];
                        nextRowGreenErrors[j] = errorGreen * 3 / 16 + nextRowGreenErrors[j];
                        nextRowGreenErrors[stepPlus] = errorGreen * 5 / 16 + nextRowGreenErrors[stepPlus];
                        nextRowGreenErrors[stepDiv] = errorGreen / 16 + nextRowGreenErrors[stepDiv];

                        rowBlueErrors[stepDiv] = errorBlue * 7 / 16 + rowBlueErrors[stepDiv];
                        nextRowBlueErrors[j] = errorBlue * 3 / 16 + nextRowBlueErrors[j];
                        nextRowBlueErrors[stepPlus] = errorBlue * 5 / 16 + nextRowBlueErrors[stepPlus];
                        nextRowBlueErrors[stepDiv] = errorBlue / 16 + nextRowBlueErrors[stepDiv];
                    }
                    quantizedIndex++;
                }

                // The finished current row is cleared and swapped in as the new next row, and the
                // filled next row becomes the current row.
                Arrays.fill(rowRedErrors, 0);
                Arrays.fill(rowGreenErrors, 0);
                Arrays.fill(rowBlueErrors, 0);
                y++;

                int[] hold = nextRowRedErrors;
                nextRowRedErrors = rowRedErrors;
                rowRedErrors = hold;
                hold = nextRowGreenErrors;
                nextRowGreenErrors = rowGreenErrors;
                rowGreenErrors = hold;
                hold = nextRowBlueErrors;
                nextRowBlueErrors = rowBlueErrors;
                rowBlueErrors = hold;
            }
        }

        // Both branches end here with the depth in information[0] and the transparent index or -1
        // in information[1].
        int colorDepth = information[0];
        this.minCodeSize = colorDepth;
        int tarnsparentIndex = information[1];

        // Table entry count, a power of two; entries past the colors in use come from the
        // palette's remaining slots.
        int colors = 1 << colorDepth;

        // Write header

        if (firstFrame) {
            // In the low byte, 0x80 marks a global table, 0x70 gives the color resolution, 0x08
            // sets the sort flag, and depth - 1 encodes the table size; depth 8 gives 0xFF.
            byte lsd_packedFields = (byte) (colorDepth - 1 | 0x70 | 0xffffff88);
            // Background color index, with -1 mapped to 0. The seven bytes are width and height
            // little-endian, the packed fields, this index and a zero aspect ratio.
            byte lsd_transparentIndex = (tarnsparentIndex >= 0) ? (byte) tarnsparentIndex : (byte) 0;
            short lsd_width = (short) width;
            short lsd_height = (short) height;
            os.write(new byte[]{(byte) lsd_width, (byte) (lsd_width >> 8), (byte) lsd_height, (byte) (lsd_height >> 8), lsd_packedFields, lsd_transparentIndex, 0});

            // write global color table
            writeColorTable(os, colors);

            // write comment extension
            os.write(0x21); // Extension Block
            // -2 is written as the byte 0xFE, the comment extension label.
            os.write(-2);

            byte[] commentBytes = "Created".getBytes();
            // Comment text is split into sub-blocks of at most 255 bytes, each with a length byte;
            // these 7 bytes give no full chunk and one 7-byte block.
            int chunkCount = commentBytes.length / 255;
            int remainFrameData = commentBytes.length % 255;
            int commentBytePos = 0;

            if (chunkCount > 0) {
                for (int i = 0; i < chunkCount; i++) {
                    os.write(255);
                    os.write(commentBytes, commentBytePos, 255);
                    commentBytePos += 255;
                }
            }
            if (remainFrameData > 0) {
                os.write(remainFrameData);
                os.write(commentBytes, commentBytePos, remainFrameData);
            }
            os.write(0); // zero-length block

            if (useComment) {
                int text_comment = this.commentValue;
                // Application extension: an 11-byte identifier, then a 3-byte sub-block holding 1
                // and commentValue low byte first, then a terminator.
                os.write(new byte[]{0x21, (byte) 0xFF, 0x0B, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 3, 1, (byte) text_comment, (byte) (text_comment >> 8), 0});
            }
        }

        byte[] gce = new byte[8];

        // 0x08 puts disposal method 2 into bits 2 to 4 of the packed fields.
        int dispose = 0x08;

        // Rounds milliseconds to hundredths of a second; 25 ms gives 3, because Math.round(2.5f)
        // is 3.
        int gce_delayTime = Math.round(delay / 10f);
        gce[0] = 0x21; // Extension introducer
        gce[1] = (byte) 0xF9; // Graphic control label
        gce[2] = 4; // Control Data Size
        gce[3] |= dispose; // packed fields
        gce[4] = (byte) (gce_delayTime & 0xFF);
        gce[5] = (byte) (gce_delayTime >> 8 & 0xFF); // delay in hundredths of a second
        // -1 is written as 0xFF but has no effect unless the transparency bit below is set.
        gce[6] = (byte) tarnsparentIndex; // transparent color index
        gce[7] = 0; // Block Terminator

        if (tarnsparentIndex >= 0) {
            gce[3] |= 0x01; // Setting Transparency
        }
        os.write(gce, 0, 8);

        // Image descriptor and image data
        if (firstFrame) {
            // The first frame uses the global table already written. Later frames carry a local
            // table of order minCodeSize - 1, which still equals depth - 1 because the raise to 2
            // happens afterwards.
            writeImageHeader(os, bw, bh, 0, 0, -1);
            firstFrame = false;
        } else {
            writeImageHeader(os, bw, bh, 0, 0, this.minCodeSize - 1);
            writeColorTable(os, colors);
        }

        // GIF LZW needs a minimum code size of at least 2, so 1-bit images start with 3-bit codes.
        if (this.minCodeSize == 1) {
            this.minCodeSize = 2;
        }

        os.write(this.minCodeSize); // write "initial code size" byte

        resetCodes(minCodeSize);

        // A clear code opens the compressed data, before any pixel code.
        writeCode(this.clearCode, os); // encode first index

        // The frame needs at least one pixel for this read. prefix holds the code of the string
        // matched so far.
        int prefix = indexedPixels[0] & 0xFF;

        encode:
        for (int i = 1; i < pixelNumbers; i++) {

            int data = indexedPixels[i] & 0xff;
            // Looks for prefix + data among the strings that extend prefix: first its first child
            // through codeTable, then that child's siblings through linkTable.
            int code = this.codeTable[prefix];
            if (code > 0) {
                if (this.suffixTable[code] != data) {
                    do {
                        // End of the sibling chain: prefix + data is new, so it is linked in,
                        // prefix's code is emitted, and matching restarts from data alone.
                        if (this.linkTable[code] <= 0) {
                            this.linkTable[code] = this.nextCode; // Link code to new code
                            this.suffixTable[this.nextCode] = data; // Remember data
                            writeCode(prefix, os);

                            this.nextCode++; // Next free code

                            // The width grows once the next free code no longer fits; at 9 bits,
                            // nextCode 513 > 512 switches to 10.
                            if (this.nextCode > 1 << this.codeSize) {

                                // At 12 bits no more codes fit. The clear code goes out at the old
                                // width before resetCodes drops back to minCodeSize + 1.
                                if (this.codeSize == 12) { // Out of codes
                                    writeCode(this.clearCode, os); // Clear code
                                    resetCodes(this.minCodeSize);
                                } else {
                                    this.codeSize++; // Next bit size
                                }
                            }
                            prefix = data;
                            continue encode;
                        }
                        code = this.linkTable[code]; // Next code
                    } while (this.suffixTable[code] != data);
                }
                // A match was found, so matching continues with the longer string's code.
                prefix = code;
            } else {
                // prefix had no extensions yet, so the new code becomes its first child.
                this.codeTable[prefix] = this.nextCode; // Remember code
                this.suffixTable[this.nextCode] = data; // Remember data

                writeCode(prefix, os);

                this.nextCode++;

                if (this.nextCode > 1 << this.codeSize) {

                    if (this.codeSize == 12) { // Out of codes
                        writeCode(this.clearCode, os); // Clear code
                        resetCodes(this.minCodeSize);
                    } else {
                        this.codeSize++;
                    }
                }
                prefix = data;
            }
        }
        // Emits the last pending string, then the end code.
        writeCode(prefix, os);

        writeCode(this.endCode, os);

        // blockPos + 1 also counts the partly filled byte. The final sub-block is followed by the
        // 0 terminator, and the buffer is zeroed for the next frame.
        int blockCount = this.blockPos + 1;
        os.write(blockCount); // write image data
        os.write(this.block, 0, blockCount);
        this.blockPos = 0;
        Arrays.fill(this.block, 0, 255, (byte) 0);

        os.write(0); // write block terminator
    }

    /**
     * Writes the 10-byte image descriptor: separator 0x2C, then position and size little-endian,
     * then the packed fields. A negative lctOrder leaves the packed fields 0, so the global table
     * applies.
     */
    public final void writeImageHeader(OutputStream os, int imageWidth, int imageHeight, int imageLeft, int imageTop, int lctOrder) throws IOException {
        // Write Image Descriptor
        byte[] image = new byte[]{0x2C, (byte) imageLeft, (byte) (imageLeft >> 8), (byte) imageTop, (byte) (imageTop >> 8), (byte) imageWidth, (byte) (imageWidth >> 8), (byte) imageHeight, (byte) (imageHeight >> 8), 0};
        // Packed fields are the 10th byte
        if (lctOrder >= 0) { // this accounts for lctOrder of 0
            image[9] |= (0x80 | lctOrder); // local color table present, size 2^(lctOrder+1)
        }
        os.write(image, 0, 10);
    }

    // Writes the first colors entries of the palette as RGB triplets
    public final void writeColorTable(OutputStream os, int colors) throws IOException {
        // colors must not exceed colorTable's length, which is 256 for tables built by
        // encodeFrame.
        byte[] pedal = new byte[colors * 3];
        int pIndex = 0;
        for (int i = 0; i < colors; i++) {
            byte r = (byte) ((this.colorTable[i] >> 16) & 0xFF);
            byte g = (byte) ((this.colorTable[i] >> 8) & 0xFF);
            byte b = (byte) (this.colorTable[i] & 0xFF);

            pedal[pIndex++] = r;
            pedal[pIndex++] = g;
            pedal[pIndex++] = b;
        }
        os.write(pedal, 0, pedal.length);
    }

    // Open-addressing map from int keys to values with quadratic probing
    public static class IntHashMap<E> {

        /**
         * Slots hold an Entry or null; a null slot ends a probe.
         */
        public Entry<E>[] table;
        /**
         * Number of stored entries; a put that pushes it above half the table length triggers
         * growth.
         */
        public int count;

        public IntHashMap(int capacity) {
            table = new Entry[capacity];
            count = 0;
            for (int i = 0; i < table.length; i++) {
                table[i] = null;
            }
        }

        public final int findSlot(int key) {
            // Returns the slot holding key, or the first empty slot on its probe path. Masking the
            // sign bit keeps the home slot non-negative.
            int h = (Integer.MAX_VALUE & key) % table.length;
            int probe = 0;
            while (table[h] != null && table[h].key != key) {
                probe++;
                // The step 2 * probe - 1 adds successive odd numbers, so the offsets from the home
                // slot are 1, 4, 9 and so on; a single subtraction wraps the index as long as each
                // step is shorter than the table.
                h = ((probe * 2) + h) - 1;
                if (h >= table.length) {
                    h -= table.length;
                }
            }
            return h;
        }

        /**
         * A key already present keeps its first value, and the new value is dropped.
         */
        public void put(int code, E trie) {
            int ptr = findSlot(code);
            Entry<E>[] oldArr = table;
            if (oldArr[ptr] != null) {
                return;
            }
            oldArr[ptr] = new Entry<>(code, trie, true);
            count++;
            // Keeps the load at most half. The new capacity is the first prime at or above double
            // the old length made odd: 1023 gives 2046, then 2047, 2049 and 2051 are rejected and
            // 2053 is chosen.
            if (count > oldArr.length / 2) {
                int newCapacity = oldArr.length * 2;
                if (newCapacity % 2 == 0) {
                    newCapacity++;
                }
                // Grow to the next prime
                while (true) {
                    boolean prime;
                    if (newCapacity == 2 || newCapacity == 3) {
                        prime = true;
                    } else if (newCapacity == 1 || newCapacity % 2 == 0) {
                        prime = false;
                    } else {
                        prime = true;
                        for (int j = 3; j * j <= newCapacity; j += 2) {
                            if (newCapacity % j == 0) {
                                prime = false;
                                break;
                            }
                        }
                    }
                    if (prime) {
                        break;
                    }
                    newCapacity += 2;
                }
                // Entries are reinserted through put because their slots depend on the new length,
                // and count is rebuilt from 0.
                table = new Entry[newCapacity];
                count = 0;
                for (Entry<E> anOldArr : oldArr) {
                    if (anOldArr != null) {
                        put(anOldArr.key, anOldArr.value);
                    }
                }
            }
        }

        public static class Entry<V> {

            public int key;

            public V value;

            public Entry(int key, V value, boolean taken) {
                this.key = key;
                this.value = value;
            }
        }
    }

    /**
     * Reduces a pixel array to at most colorCount colors by cutting the RGB cube into boxes of
     * histogram cells. Its 33-cube tables use indexes 1..32 per channel and leave slice 0 at zero,
     * so cumulative sums can subtract the slice below the first cell.
     */
    public static class Quantizer {
        /**
         * Flat cell index per pixel, rx * 1089 + gx * 33 + bx, filled by buildHistogram.
         */
        public int[] tags;
        /**
         * After buildHistogram, either -1 or the full ARGB value of the first pixel with alpha
         * below 128.
         */
        public int transparentIndex = -1;
        /**
         * Sum of r^2 + g^2 + b^2 per cell, later made cumulative; it is a float, unlike the long
         * moments.
         */
        public float[][][] sumSquares = new float[33][33][33];
        public long[][][] weight = new long[33][33][33]; // count
        public long[][][] momentR = new long[33][33][33]; // sum of R
        public long[][][] momentG = new long[33][33][33]; // sum of G
        public long[][][] momentB = new long[33][33][33]; // sum of B
        public int[] pixels;
        public int pixelCount;
        /**
         * Target number of boxes; encodeFrame lowers it by one when a transparent slot is needed.
         */
        public int colorCount;

        public Quantizer(int[] source, int maxColor) {
            this.pixels = source;
            this.pixelCount = source.length;
            this.colorCount = maxColor;
        }

        /**
         * Computes the part of a box sum that does not depend on the cut position.
         */
        public final long boxMoment(Box cube, int direction, long[][][] moment) {
            // Direction 0 is blue, 1 is green and 2 is red. Added to boxSum at position p, the
            // result is the sum over the part of the box whose coordinate on that axis runs from
            // min + 1 to p.
            switch (direction) {
                case 0:
                    return -moment[cube.rMax][cube.gMax][cube.bMin]
                            + moment[cube.rMax][cube.gMin][cube.bMin]
                            + moment[cube.rMin][cube.gMax][cube.bMin]
                            - moment[cube.rMin][cube.gMin][cube.bMin];
                case 1:
                    return -moment[cube.rMax][cube.gMin][cube.bMax]
                            + moment[cube.rMax][cube.gMin][cube.bMin]
                            + moment[cube.rMin][cube.gMin][cube.bMax]
                            - moment[cube.rMin][cube.gMin][cube.bMin];
                case 2:
                    return -moment[cube.rMin][cube.gMax][cube.bMax]
                            + moment[cube.rMin][cube.gMax][cube.bMin]
                            + moment[cube.rMin][cube.gMin][cube.bMax]
                            - moment[cube.rMin][cube.gMin][cube.bMin];
                default:
                    return 0L;
            }
        }

        /**
         * Bifurcate a box
         */
        public final boolean splitBox(Box currentBox, Box newBox) {

            // One-element arrays carry each axis's best cut position back out of maximizeCut.
            int[] cutX = new int[1];
            int[] cutY = new int[1];
            int[] cutZ = new int[1];

            // Totals for the whole box; maximizeCut subtracts the lower half from them to get the
            // upper half.
            long moment1 = volume(currentBox, this.momentR);
            long moment2 = volume(currentBox, this.momentG);
            long moment3 = volume(currentBox, this.momentB);
            long moment4 = volume(currentBox, this.weight);
            float maxRs = maximizeCut(currentBox, 2, currentBox.rMin + 1,
                    currentBox.rMax, cutX, moment1, moment2, moment3, moment4);
            float maxGs = maximizeCut(currentBox, 1, currentBox.gMin + 1,
                    currentBox.gMax, cutY, moment1, moment2, moment3, moment4);
            float maxBs = maximizeCut(currentBox, 0, currentBox.bMin + 1,
                    currentBox.bMax, cutZ, moment1, moment2, moment3, moment4);

            int cutDirection;
            // Ties favour red, then green. False comes back only when no axis allows a cut: green
            // or blue can win only with a score above red's, which needs a positive score and
            // therefore a cut that was set.
            if (maxRs >= maxGs && maxRs >= maxBs) {
                if (cutX[0] < 0) {
                    return false;
                }
                cutDirection = 2;
            } else if (maxGs >= maxRs && maxGs >= maxBs) {
                cutDirection = 1;
            } else {
                cutDirection = 0;
            }

            // newBox takes the upper part, from the cut to the old maximum, and currentBox keeps
            // the lower part.
            newBox.rMax = currentBox.rMax;
            newBox.gMax = currentBox.gMax;
            newBox.bMax = currentBox.bMax;

            switch (cutDirection) {
                case 0:
                    newBox.bMin = (currentBox.bMax = cutZ[0]);
                    newBox.rMin = currentBox.rMin;
                    newBox.gMin = currentBox.gMin;
                    break;
                case 1:
                    newBox.gMin = (currentBox.gMax = cutY[0]);
                    newBox.rMin = currentBox.rMin;
                    newBox.bMin = currentBox.bMin;
                    break;
                case 2:
                    newBox.rMin = (currentBox.rMax = cutX[0]);
                    newBox.gMin = currentBox.gMin;
                    newBox.bMin = currentBox.bMin;
                    break;
                default:
                    break;
            }

            // Volume counts cells; a 0..32 box cut at red 16 leaves 16 * 32 * 32 = 16384 cells in
            // each half.
            currentBox.volume = (currentBox.bMax - currentBox.bMin) * ((currentBox.gMax - currentBox.gMin) * (currentBox.rMax - currentBox.rMin));
            newBox.volume = (newBox.bMax - newBox.bMin) * ((newBox.gMax - newBox.gMin) * (newBox.rMax - newBox.rMin));

            return true;
        }

        /**
         * Adds pixels to the histogram.
         * Makes R, G and B to have 5 bits per.
         */
        public final void buildHistogram(long[][][] count, long[][][] rSum, long[][][] gSum, long[][][] bSum, float[][][] sumSq) {
            // Squares of 0..255, so each pixel's sum of squares takes three lookups.
            int[] sqTable = new int[256];
            for (int i = 0; i < 256; i++) {
                sqTable[i] = i * i;
            }

            this.tags = new int[this.pixelCount];

            for (int i = 0; i < this.pixelCount; i++) {
                int pixel = this.pixels[i];

                // Transparent pixels are still counted in the histogram; only the first one's
                // value is remembered.
                if (((pixel >>> 24) < 0x80) && this.transparentIndex < 0) {
                    this.transparentIndex = pixel;
                }
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;

                // Keeps the top 5 bits and adds one to leave index 0 empty; red 255 maps to cell
                // 32 and red 7 to cell 1.
                int rx = (r >> 3) + 1;
                int gx = (g >> 3) + 1;
                int bx = (b >> 3) + 1;

                // (rx << 10) + (rx << 6) + rx equals rx * 1089 = rx * 33 * 33, and (gx << 5) + gx
                // equals gx * 33, which together give the flat cell index.
                this.tags[i] = (rx << 10) + (rx << 6) + rx + (gx << 5) + gx + bx;
                count[rx][gx][bx] += 1L;
                rSum[rx][gx][bx] += (long) r;
                gSum[rx][gx][bx] += (long) g;
                bSum[rx][gx][bx] += (long) b;
                sumSq[rx][gx][bx] += (float) (sqTable[r] + sqTable[g] + sqTable[b]);
            }
        }

        /**
         * Computes cumulative moments.
         */
        public final void computeMoments(long[][][] count, long[][][] rSum, long[][][] gSum, long[][][] bSum, float[][][] sumSq) {
            // Turns the per-cell totals, in place, into sums over all cells with r' <= r, g' <= g
            // and b' <= b. Within each red slice, line sums along blue in one green row, the axis
            // arrays add those rows over green, and the already cumulative slice r - 1 supplies
            // the red part.
            int[] axisCount = new int[33];
            int[] axisR = new int[33];
            int[] axisG = new int[33];
            int[] axisB = new int[33];
            float[] axisSq = new float[33];
            for (int r = 1; r < 33; r++) {
                // The axis arrays restart at 0 for each red slice.
                for (int gx = 0; gx < 33; gx++) {
                    axisB[gx] = 0;
                    axisG[gx] = 0;
                    axisR[gx] = 0;
                    axisCount[gx] = 0;
                    axisSq[gx] = 0;
                }
                for (int gx2 = 1; gx2 < 33; gx2++) {
                    float line2 = 0;
                    int line = 0;
                    int line3 = 0;
                    int line4 = 0;
                    int line5 = 0;
                    for (int bx = 1; bx < 33; bx++) {
                        line = (int) (((long) line) + count[r][gx2][bx]);
                        line3 = (int) (((long) line3) + rSum[r][gx2][bx]);
                        line4 = (int) (((long) line4) + gSum[r][gx2][bx]);
                        line5 = (int) (((long) line5) + bSum[r][gx2][bx]);
                        line2 += sumSq[r][gx2][bx];
                        axisCount[bx] = axisCount[bx] + line;
                        axisR[bx] = axisR[bx] + line3;
                        axisG[bx] = axisG[bx] + line4;
                        axisB[bx] = axisB[bx] + line5;
                        axisSq[bx] = axisSq[bx] + line2;
                        count[r][gx2][bx] = count[r - 1][gx2][bx] + ((long) axisCount[bx]);
                        rSum[r][gx2][bx] = rSum[r - 1][gx2][bx] + ((long) axisR[bx]);
                        gSum[r][gx2][bx] = gSum[r - 1][gx2][bx] + ((long) axisG[bx]);
                        bSum[r][gx2][bx] = bSum[r - 1][gx2][bx] + ((long) axisB[bx]);
                        sumSq[r][gx2][bx] = sumSq[r - 1][gx2][bx] + axisSq[bx];
                    }
                }
            }
        }

        /**
         * Maximizes the variance between two boxes.
         */
        public final float maximizeCut(Box cube1, int direction, int first, int last, int[] cut, long moment2, long moment3, long moment4, long moment5) {

            // Scores each cut by adding |sum RGB|^2 / count for the two halves. The total of
            // squares is fixed, so the highest score means the lowest combined squared error of
            // the halves.
            long bottomR = boxMoment(cube1, direction, this.momentR);
            long bottomG = boxMoment(cube1, direction, this.momentG);
            long bottomB = boxMoment(cube1, direction, this.momentB);
            long bottomW = boxMoment(cube1, direction, this.weight);

            // A cut of -1 with a score of 0 means no position leaves both halves holding pixels.
            cut[0] = -1;
            float max = 0.0F;

            // Cut positions run from min + 1 to max - 1, so the upper half always spans at least
            // one slice.
            for (; first < last; first++) {
                long halfR = boxSum(cube1, direction, first, this.momentR) + bottomR;
                long halfG = boxSum(cube1, direction, first, this.momentG) + bottomG;
                long halfB = boxSum(cube1, direction, first, this.momentB) + bottomB;
                long halfW = boxSum(cube1, direction, first, this.weight) + bottomW;
                if (halfW != 0L) {
                    float temp = (float) (halfB * halfB + (halfG * halfG + halfR * halfR)) / halfW;
                    long restR = moment2 - halfR;
                    long restG = moment3 - halfG;
                    long restB = moment4 - halfB;
                    long restW = moment5 - halfW;
                    if (restW != 0L) {
                        float score = (float) (restB * restB + (restG * restG + restR * restR)) / restW + temp;
                        if (score > max) {
                            cut[0] = first;
                            max = score;
                        }
                    }
                }
            }

            return max;
        }

        /**
         * Computes the part of a box sum that depends on the cut position.
         */
        public final long boxSum(Box cube, int direction, int part, long[][][] moment) {
            // Holds the terms with the cut axis at part; together with boxMoment they give the
            // lower half's sum.
            switch (direction) {
                case 0:
                    return moment[cube.rMax][cube.gMax][part]
                            - moment[cube.rMax][cube.gMin][part]
                            - moment[cube.rMin][cube.gMax][part]
                            + moment[cube.rMin][cube.gMin][part];
                case 1:
                    return moment[cube.rMax][part][cube.bMax]
                            - moment[cube.rMax][part][cube.bMin]
                            - moment[cube.rMin][part][cube.bMax]
                            + moment[cube.rMin][part][cube.bMin];
                case 2:
                    return moment[part][cube.gMax][cube.bMax]
                            - moment[part][cube.gMax][cube.bMin]
                            - moment[part][cube.gMin][cube.bMax]
                            + moment[part][cube.gMin][cube.bMin];
                default:
                    return 0L;
            }
        }

        /**
         * Calculates statistical variance for a given box.
         */
        public final float variance(Box cube) {

            // Returns the sum of squared distances of the box's pixels from their mean, that is,
            // the sum of squares minus |sum|^2 / count. It is not divided by count, so a box with
            // more pixels and the same spread scores higher.
            float dr = (float) volume(cube, this.momentR);
            float dg = (float) volume(cube, this.momentG);
            float db = (float) volume(cube, this.momentB);

            float xx = this.sumSquares[cube.rMax][cube.gMax][cube.bMax]
                    - this.sumSquares[cube.rMax][cube.gMax][cube.bMin]
                    - this.sumSquares[cube.rMax][cube.gMin][cube.bMax]
                    + this.sumSquares[cube.rMax][cube.gMin][cube.bMin]
                    - this.sumSquares[cube.rMin][cube.gMax][cube.bMax]
                    + this.sumSquares[cube.rMin][cube.gMax][cube.bMin]
                    + this.sumSquares[cube.rMin][cube.gMin][cube.bMax]
                    - this.sumSquares[cube.rMin][cube.gMin][cube.bMin];
            return xx - (db * db + (dg * dg + dr * dr)) / volume(cube, this.weight);
        }

        /**
         * Computes sum over a box of any given statistic.
         */
        public final long volume(Box cube, long[][][] moment) {
            // Inclusion-exclusion over the eight corners of the cumulative table gives the total
            // over cells with min < coordinate <= max on each axis.
            return moment[cube.rMax][cube.gMax][cube.bMax]
                    - moment[cube.rMax][cube.gMax][cube.bMin]
                    - moment[cube.rMax][cube.gMin][cube.bMax]
                    + moment[cube.rMax][cube.gMin][cube.bMin]
                    - moment[cube.rMin][cube.gMax][cube.bMax]
                    + moment[cube.rMin][cube.gMax][cube.bMin]
                    + moment[cube.rMin][cube.gMin][cube.bMax]
                    - moment[cube.rMin][cube.gMin][cube.bMin];
        }

        public static final class Box { // A box in the RGB space
            public int rMin;
            public int rMax;
            public int gMin;
            public int gMax;
            public int bMin;
            public int bMax;

            /**
             * Cell count of the box, set by splitBox; a new box holds 0 until then.
             */
            public int volume;

            private Box() {
            }
        }
    }
}
