/*
 * Stores a frame's pixels as the flattened int matrix of Board.BoardContent and rebuilds
 * BoardPixel objects on every read. Content handed out can therefore be changed freely without
 * touching the frame until setContent is called again. The rebuilt content feeds the painted-pixel
 * count and the bitmap methods, which turn palette indexes into ARGB colours through colorOf.
 */
package sandbox.art.sandbox.repositories.entities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * One frame of a personal animation: its own id, how long it shows (ms) and a copy of the board
 * content in the flattened form. Written with Java serialization, one file per frame.
 */
public class AnimatedFrame implements Serializable {
    /**
     * Fixed, so frame files written earlier keep reading back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private final String id;
    /**
     * Display time of a new frame in milliseconds, until setDuration changes it.
     */
    private int duration = 300;
    private int[][] content;

    public AnimatedFrame() {
        this.id = UUID.randomUUID().toString();
    }

    public String getId() {
        return id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Keeps a copy, so later painting on the given content does not change the frame.
     */
    public void setContent(Board.BoardContent content) {
        this.content = content == null ? null : content.toFlattened();
    }

    public Board.BoardContent getBoardContent(List<Board.PaletteColor> palette) {
        return content == null ? null : Board.BoardContent.fromFlattened(content);
    }

    /**
     * Every pixel back to unpainted, keeping the size.
     */
    public void clearContent() {
        // Zero in every bit clears the origin index, the user index and the overwritten flag, so
        // each pixel reads as unpainted index 0.
        if (content != null) {
            for (int[] row : content) {
                Arrays.fill(row, 0);
            }
        }
    }

    public int getCountOfPaintedPixels() {
        int count = 0;
        Board.BoardContent boardContent = getBoardContent(null);
        if (boardContent != null) {
            for (int y = 0; y < boardContent.getHeight(); y++) {
                for (int x = 0; x < boardContent.getWidth(); x++) {
                    // Counts the shown index: an unpainted pixel with origin index 3 counts, and a
                    // pixel overwritten with user index 0 does not.
                    if (boardContent.get(x, y).getActualColorIndex() != 0) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * ARGB colours row by row; an index missing from the palette stays transparent.
     */
    public int[] getBitmapPixels(List<Board.PaletteColor> palette) {
        Board.BoardContent boardContent = getBoardContent(palette);
        int width = boardContent.getWidth();
        int height = boardContent.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order: with width 4, pixel (1, 2) goes to slot 2 * 4 + 1 = 9.
                pixels[y * width + x] = colorOf(palette, boardContent.get(x, y).getActualColorIndex());
            }
        }
        return pixels;
    }

    public Bitmap getBitmap(List<Board.PaletteColor> palette) {
        Board.BoardContent boardContent = getBoardContent(palette);
        int width = boardContent.getWidth();
        int height = boardContent.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(getBitmapPixels(palette), 0, width, 0, 0, width, height);
        return bitmap;
    }

    public Bitmap getBitmapWithWhiteBackground(List<Board.PaletteColor> palette) {
        Bitmap frame = getBitmap(palette);
        Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The frame is drawn over white, so its transparent cells come out white.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(frame, 0, 0, null);
        return bitmap;
    }

    private static int colorOf(List<Board.PaletteColor> palette, int index) {
        if (palette != null) {
            // Linear search for each pixel; the first colour with a matching index wins.
            for (Board.PaletteColor color : palette) {
                if (color.getIndex() == index) {
                    return color.getColorInt();
                }
            }
        }
        return Color.TRANSPARENT;
    }
}
