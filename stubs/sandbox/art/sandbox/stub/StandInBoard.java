// Part of the stand-in for the app's backend (see BackendStandIn): one plain board that the
// stand-in draws itself, in the app's board format (BoardModel: rows of palette indexes, index 0
// empty, and a palette of "index"/"color" entries), with its preview PNGs written in code.
package sandbox.art.sandbox.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInBoard {

    public static final String GRAY = "gray.png";
    public static final String COLOR = "color.png";
    public static final String GRAY_TRANSPARENT = "gray-transparent.png";

    /**
     * Board ids are 24-hex object ids, as the server's are (the app sends events only for those).
     */
    public static final String HEART = "5f0a00000000000000000001";
    public static final String RINGS = "5f0a00000000000000000002";
    public static final String PYRAMID = "5f0a00000000000000000003";
    public static final String STRIPES = "5f0a00000000000000000004";
    /**
     * Ids for the boards a test adds with BackendStandIn.addBoard (none is in the default feed).
     */
    public static final String PAID = "5f0a00000000000000000005";
    public static final String HARD = "5f0a00000000000000000006";
    public static final String SECRET = "5f0a00000000000000000007";
    public static final String RELATED = "5f0a00000000000000000008";

    public final String id;
    public final List<String> tags;
    public final int[][] content;
    /**
     * palette[i] is the colour of index i + 1, as "#RRGGBB".
     */
    public final String[] palette;
    public final List<String> properties = new ArrayList<>();

    public StandInBoard(String id, List<String> tags, int[][] content, String... palette) {
        this.id = id;
        this.tags = tags;
        this.content = content;
        this.palette = palette;
    }

    /**
     * The boards the stand-in serves: shapes drawn from formulas on small grids.
     */
    public static List<StandInBoard> plainBoards() {
        List<StandInBoard> boards = new ArrayList<>();
        int size = 16;

        int[][] heart = new int[size][size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                double fx = (x + 0.5 - size / 2.0) / (size / 2.6);
                double fy = (size / 2.0 - y - 0.5) / (size / 2.6) + 0.25;
                double f = Math.pow(fx * fx + fy * fy - 1, 3) - fx * fx * fy * fy * fy;
                heart[y][x] = f <= 0 ? 1 : 0;
            }
        }
        boards.add(new StandInBoard(HEART, Arrays.asList("heart", "love"), outline(heart),
                "#E53935", "#8E0000"));

        int[][] rings = new int[size][size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                double r = Math.hypot(x + 0.5 - size / 2.0, y + 0.5 - size / 2.0);
                rings[y][x] = r < size / 2.0 ? 1 + (int) (r / 2.5) % 3 : 0;
            }
        }
        boards.add(new StandInBoard(RINGS, Arrays.asList("rings", "circle", "target"), rings,
                "#FDD835", "#FB8C00", "#1E88E5"));

        int[][] pyramid = new int[size][size];
        for (int y = 2; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (Math.abs(x + 0.5 - size / 2.0) <= y - 1.5) {
                    pyramid[y][x] = 1 + (y / 3) % 2;
                }
            }
        }
        boards.add(new StandInBoard(PYRAMID, Arrays.asList("pyramid", "steps"), pyramid,
                "#C0A062", "#8D6E3F"));

        int[][] stripes = new int[size][size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                stripes[y][x] = 1 + ((x + y) / 4) % 3;
            }
        }
        boards.add(new StandInBoard(STRIPES, Arrays.asList("stripes", "pattern"), stripes,
                "#43A047", "#FFFFFF", "#6D4C41"));
        return boards;
    }

    /**
     * Filled cells next to an empty cell (or the border) get index 2.
     */
    public static int[][] outline(int[][] shape) {
        int[][] result = new int[shape.length][];
        for (int y = 0; y < shape.length; y++) {
            result[y] = shape[y].clone();
            for (int x = 0; x < shape[y].length; x++) {
                if (shape[y][x] != 0 && (filled(shape, x - 1, y) + filled(shape, x + 1, y)
                        + filled(shape, x, y - 1) + filled(shape, x, y + 1) < 4)) {
                    result[y][x] = 2;
                }
            }
        }
        return result;
    }

    public static int filled(int[][] shape, int x, int y) {
        return y >= 0 && y < shape.length && x >= 0 && x < shape[y].length && shape[y][x] != 0 ? 1 : 0;
    }

    public int width() {
        return content.length == 0 ? 0 : content[0].length;
    }

    public int height() {
        return content.length;
    }

    /**
     * The palette as BoardModel reads it: entries with "index" and "color", index 0 (the eraser,
     * white) first, as the app reads palette position i as colour index i.
     */
    public List<Map<String, String>> paletteModel() {
        List<Map<String, String>> entries = new ArrayList<>();
        Map<String, String> eraser = new LinkedHashMap<>();
        eraser.put("index", "0");
        eraser.put("color", "#FFFFFF");
        entries.add(eraser);
        for (int i = 0; i < palette.length; i++) {
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("index", String.valueOf(i + 1));
            entry.put("color", palette[i]);
            entries.add(entry);
        }
        return entries;
    }

    /**
     * One preview, a pixel per cell: COLOR (empty cells transparent), GRAY (empty cells white) or
     * GRAY_TRANSPARENT.
     */
    public byte[] preview(String kind) {
        int[] argb = new int[width() * height()];
        for (int y = 0; y < height(); y++) {
            for (int x = 0; x < width(); x++) {
                int index = content[y][x];
                int pixel;
                if (index <= 0 || index > palette.length) {
                    pixel = GRAY.equals(kind) ? 0xFFFFFFFF : 0;
                } else {
                    int rgb = Integer.parseInt(palette[index - 1].substring(1), 16);
                    if (COLOR.equals(kind)) {
                        pixel = 0xFF000000 | rgb;
                    } else {
                        int l = (int) (0.299 * (rgb >> 16 & 0xFF) + 0.587 * (rgb >> 8 & 0xFF)
                                + 0.114 * (rgb & 0xFF));
                        pixel = 0xFF000000 | l << 16 | l << 8 | l;
                    }
                }
                argb[y * width() + x] = pixel;
            }
        }
        return png(width(), height(), argb);
    }

    /**
     * An 8-bit RGBA PNG of the given ARGB pixels, row by row.
     */
    public static byte[] png(int width, int height, int[] argb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                // filter type 0 (none) for every scanline
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    int c = argb[y * width + x];
                    raw.write(c >> 16 & 0xFF);
                    raw.write(c >> 8 & 0xFF);
                    raw.write(c & 0xFF);
                    raw.write(c >>> 24);
                }
            }
            ByteArrayOutputStream deflated = new ByteArrayOutputStream();
            try (DeflaterOutputStream zip = new DeflaterOutputStream(deflated)) {
                zip.write(raw.toByteArray());
            }

            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(width);
            ihdr.writeInt(height);
            ihdr.writeByte(8);
            ihdr.writeByte(6);
            ihdr.writeByte(0);
            ihdr.writeByte(0);
            ihdr.writeByte(0);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(data, "IHDR", header.toByteArray());
            chunk(data, "IDAT", deflated.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
