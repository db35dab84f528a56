/*
 * Holds one board in memory and defines its nested value types. The @Expose fields are the stored
 * meta. The transient fields (pixel content, preview bitmaps and their paths, animation bytes) are
 * skipped by Gson and by Java serialization, so whoever loads the files must set them.
 * BoardContent keeps the pixel grid and converts it to and from the flattened int matrix.
 * BoardStat keeps painting progress and is locked by callers while it changes; copyForSaving
 * honours this by copying it inside that lock. The Property list drives most of the is and can
 * checks, so adding or removing a property changes which animations, effects and sharing are
 * allowed.
 */
package sandbox.art.sandbox.repositories.entities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One board: meta fields are written to meta.json (only @Expose fields), the content, previews and
 * animation bytes are kept in their own files beside it.
 */
public class Board {

    /**
     * Gson writes each constant by its name, so renaming one changes what stored meta files hold
     * and how they read back.
     */
    public enum Property {
        FEATURED,
        MODE_SECRET,
        MODE_HARD,
        SHARED_CONTENT,
        SHARED_COMMON_CONTENT,
        IMAGE_EDITOR,
        ANDROID_IMPORTED,
        ANIMATION,
        FIRST_FRAME_EMPTY,
        FIRST_FRAME_CONTAINS_10_PAINTED_PIXELS,
        PERSONAL_CONTENT,
        PAID,
        NEW,
        SIMILAR,
        INITIAL_EMPTY_BOARD
    }

    @Expose
    private String id;
    @Expose
    private String remoteId;
    @Expose
    private List<Property> properties = new ArrayList<>();
    @Expose
    private List<PaletteColor> palette = new ArrayList<>();
    /**
     * Non-null exactly while a custom palette is in use; it holds the palette that
     * switchToOriginalPalette returns to.
     */
    @Expose
    private List<PaletteColor> originalPalette;
    @Expose
    private boolean paletteChanged;
    @Expose
    private Copyright copyright;
    @Expose
    private String previewGrayUrl;
    @Expose
    private String previewColorUrl;
    @Expose
    private String previewGrayScaleTransparentUrl;
    @Expose
    private String animationUrl;
    @Expose
    private boolean animationOutdated;
    @Expose
    private long lastContentChecksum;
    /**
     * Starts as an empty stat, but a board copied from one with a null stat keeps null, so the
     * stat readers below test for it.
     */
    @Expose
    private BoardStat stat = new BoardStat();

    /**
     * Gson skips transient fields by default, so none of these reach meta.json; they stay null
     * after meta is read until set from their own files.
     */
    private transient BoardContent content;
    private transient Bitmap previewGray;
    private transient Bitmap previewUserMask;
    private transient String previewGrayPath;
    private transient String previewUserMaskPath;
    private transient byte[] animationData;

    public Board() {
    }

    /**
     * The colours a new personal board starts with when the device state has no palette.
     */
    public static List<PaletteColor> getDefaultPalette() {
        // Eighteen colours, given indexes 0 to 17 in array order; a new list is built on each
        // call, so callers may edit it.
        String[] colors = {"#FFFFFF", "#000000", "#7F7F7F", "#C3C3C3", "#880015", "#ED1C24",
            "#FF7F27", "#FFF200", "#22B14C", "#B5E61D", "#00A2E8", "#99D9EA", "#3F48CC",
            "#7092BE", "#A349A4", "#C8BFE7", "#B97A57", "#FFAEC9"};
        List<PaletteColor> palette = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            palette.add(new PaletteColor(i, colors[i]));
        }
        return palette;
    }

    /**
     * A copy for the writer: meta fields, palettes, stat and content are copied, so the board can
     * be painted on while the copy is written. Previews are shared (they are replaced, never drawn
     * on).
     */
    public Board copyForSaving() {
        Board board = new Board();
        board.id = id;
        board.remoteId = remoteId;
        board.properties = properties == null ? null : new ArrayList<>(properties);
        board.palette = copyPalette(palette);
        board.originalPalette = copyPalette(originalPalette);
        board.paletteChanged = paletteChanged;
        board.copyright = copyright;
        board.previewGrayUrl = previewGrayUrl;
        board.previewColorUrl = previewColorUrl;
        board.previewGrayScaleTransparentUrl = previewGrayScaleTransparentUrl;
        board.animationUrl = animationUrl;
        board.animationOutdated = animationOutdated;
        board.lastContentChecksum = lastContentChecksum;
        if (stat != null) {
            // Copied while holding the stat's own lock, the one callers take while they update
            // counts, so the copy never mixes old and new values.
            synchronized (stat) {
                board.stat = stat.copy();
            }
        } else {
            board.stat = null;
        }
        // toArray builds new pixel objects, so painting the live board after this point leaves the
        // copy unchanged.
        board.content = content == null ? null : new BoardContent(content.toArray());
        board.previewGray = previewGray;
        board.previewUserMask = previewUserMask;
        board.previewGrayPath = previewGrayPath;
        board.previewUserMaskPath = previewUserMaskPath;
        board.animationData = animationData;
        return board;
    }

    /**
     * A new PaletteColor per entry, because setColor changes entries in place; a null palette
     * stays null.
     */
    private static List<PaletteColor> copyPalette(List<PaletteColor> palette) {
        if (palette == null) {
            return null;
        }
        List<PaletteColor> copy = new ArrayList<>();
        for (PaletteColor color : palette) {
            copy.add(new PaletteColor(color.getIndex(), color.getColor()));
        }
        return copy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public void setProperties(List<Property> properties) {
        this.properties = properties;
    }

    public boolean hasProperty(Property property) {
        return properties != null && properties.contains(property);
    }

    /**
     * Creates the list when it is null and skips a property already present, so repeated calls
     * leave one entry.
     */
    public void addProperty(Property property) {
        if (properties == null) {
            properties = new ArrayList<>();
        }
        if (!properties.contains(property)) {
            properties.add(property);
        }
    }

    public void removeProperty(Property property) {
        if (properties != null) {
            // List.remove(Object) drops only the first matching entry.
            properties.remove(property);
        }
    }

    public List<PaletteColor> getPalette() {
        return palette;
    }

    public void setPalette(List<PaletteColor> palette) {
        this.palette = palette;
    }

    public List<PaletteColor> getOriginalPalette() {
        return originalPalette;
    }

    public void setOriginalPalette(List<PaletteColor> originalPalette) {
        this.originalPalette = originalPalette;
    }

    /**
     * A custom palette is in use while the original one is kept aside.
     */
    public boolean isCustomPaletteUsed() {
        return originalPalette != null;
    }

    /**
     * The current palette is kept as the original and a copy of it becomes the palette to edit.
     */
    public void switchToCustomPalette() {
        // Only the first switch keeps the original; a second call would otherwise replace it with
        // the edited copy.
        if (originalPalette == null) {
            originalPalette = palette;
            palette = copyPalette(palette);
        }
    }

    public void switchToOriginalPalette() {
        if (originalPalette != null) {
            // Whatever was edited in the custom palette is dropped here.
            palette = originalPalette;
            originalPalette = null;
        }
    }

    public boolean isPaletteChanged() {
        return paletteChanged;
    }

    public void setPaletteChanged(boolean paletteChanged) {
        this.paletteChanged = paletteChanged;
    }

    /**
     * Returns -1 when the palette has no colour with that index.
     */
    public int getColorByIndex(int index) {
        // Matches the colour's own index field, not its position in the list.
        if (palette != null) {
            for (PaletteColor color : palette) {
                if (color.getIndex() == index) {
                    return color.getColorInt();
                }
            }
        }
        return -1;
    }

    public Copyright getCopyright() {
        return copyright;
    }

    public void setCopyright(Copyright copyright) {
        this.copyright = copyright;
    }

    public void setCopyright(String name, String url) {
        this.copyright = new Copyright(name, url);
    }

    public String getPreviewGrayUrl() {
        return previewGrayUrl;
    }

    public void setPreviewGrayUrl(String previewGrayUrl) {
        this.previewGrayUrl = previewGrayUrl;
    }

    public String getPreviewColorUrl() {
        return previewColorUrl;
    }

    public void setPreviewColorUrl(String previewColorUrl) {
        this.previewColorUrl = previewColorUrl;
    }

    public String getPreviewGrayScaleTransparentUrl() {
        return previewGrayScaleTransparentUrl;
    }

    public void setPreviewGrayScaleTransparentUrl(String previewGrayScaleTransparentUrl) {
        this.previewGrayScaleTransparentUrl = previewGrayScaleTransparentUrl;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    /**
     * True when the other board brings an animation url that differs from the stored one.
     */
    public boolean isNeedUpdateAnimationURL(String currentUrl) {
        return !TextUtils.isEmpty(animationUrl) && !animationUrl.equals(currentUrl);
    }

    public boolean isAnimationOutdated() {
        return animationOutdated;
    }

    public void setAnimationOutdated(boolean animationOutdated) {
        this.animationOutdated = animationOutdated;
    }

    public byte[] getAnimationData() {
        return animationData;
    }

    public void setAnimationData(byte[] animationData) {
        this.animationData = animationData;
    }

    public long getLastContentChecksum() {
        return lastContentChecksum;
    }

    public void setLastContentChecksum(long lastContentChecksum) {
        this.lastContentChecksum = lastContentChecksum;
    }

    public BoardStat getStat() {
        return stat;
    }

    public BoardContent getContent() {
        return content;
    }

    public void setContent(BoardContent content) {
        this.content = content;
    }

    public Bitmap getPreviewGray() {
        return previewGray;
    }

    public void setPreviewGray(Bitmap previewGray) {
        this.previewGray = previewGray;
    }

    public Bitmap getPreviewUserMask() {
        return previewUserMask;
    }

    public void setPreviewUserMask(Bitmap previewUserMask) {
        this.previewUserMask = previewUserMask;
    }

    public String getPreviewGrayPath() {
        return previewGrayPath;
    }

    public void setPreviewGrayPath(String previewGrayPath) {
        this.previewGrayPath = previewGrayPath;
    }

    public String getPreviewUserMaskPath() {
        return previewUserMaskPath;
    }

    public void setPreviewUserMaskPath(String previewUserMaskPath) {
        this.previewUserMaskPath = previewUserMaskPath;
    }

    public boolean isPaid() {
        return hasProperty(Property.PAID);
    }

    public boolean isSecret() {
        return hasProperty(Property.MODE_SECRET);
    }

    public boolean isHard() {
        return hasProperty(Property.MODE_HARD);
    }

    public boolean isPersonal() {
        return hasProperty(Property.PERSONAL_CONTENT);
    }

    public boolean isAnimated() {
        // Any non-empty animation url makes a board animated, whatever its properties.
        return !TextUtils.isEmpty(animationUrl);
    }

    public boolean isPersonalWithAnimation() {
        return isPersonal() && hasProperty(Property.ANIMATION);
    }

    public boolean isAllowedAnimation() {
        // Personal and secret boards never play the animation, even when they have a url.
        return isAnimated() && !isPersonal() && !isSecret();
    }

    /**
     * Unfinished boards play their animation in gray, finished ones in colour.
     */
    public boolean isAllowedGrayScaleAnimation() {
        // With a null stat the gray animation is chosen. The gray and colour checks exclude each
        // other: with nonZeroPixels 100 and nonZeroPixelsColored 100 only colour is allowed, and
        // with 99 only gray.
        return isAllowedAnimation() && (stat == null || !stat.isAllPixelPainted());
    }

    public boolean isAllowedColorAnimation() {
        return isAllowedAnimation() && stat != null && stat.isAllPixelPainted();
    }

    /**
     * Boards the user made, imported from a photo or got shared.
     */
    public boolean createdByUser() {
        return isPersonal() || hasProperty(Property.IMAGE_EDITOR)
            || hasProperty(Property.SHARED_CONTENT) || hasProperty(Property.SHARED_COMMON_CONTENT);
    }

    public boolean canBeShared() {
        // Boards received through sharing can't be shared again; canBeSubmitted further requires
        // the board to be personal.
        return !hasProperty(Property.SHARED_CONTENT) && !hasProperty(Property.SHARED_COMMON_CONTENT);
    }

    public boolean canBeSubmitted() {
        return isPersonal() && canBeShared();
    }

    /**
     * Server effects exist only for the server's own boards.
     */
    public boolean canUseUIEffect() {
        return !createdByUser();
    }

    /**
     * An initial empty board that was never painted on is not kept.
     */
    public boolean notForSaving() {
        // A null stat counts as never painted.
        return hasProperty(Property.INITIAL_EMPTY_BOARD)
            && (stat == null || stat.getNonZeroPixelsColored() == 0);
    }

    /**
     * Same id, properties, copyright and animation url.
     */
    public boolean isEqualToBoard(Board board) {
        // Properties are compared with List.equals, so the same properties in another order make
        // the boards differ.
        return board != null
            && TextUtils.equals(id, board.id)
            && Objects.equals(properties, board.properties)
            && Copyright.isEqualTo(copyright, board.copyright)
            && TextUtils.equals(animationUrl, board.animationUrl);
    }

    /**
     * One cell: the origin index comes with the board, the user index from painting, and
     * overwritten selects which of the two is shown.
     */
    public static class BoardPixel {
        private int originColorIndex;
        private int userColorIndex;
        private boolean overwritten;

        public BoardPixel(int originColorIndex, int userColorIndex, boolean overwritten) {
            this.originColorIndex = originColorIndex;
            this.userColorIndex = userColorIndex;
            this.overwritten = overwritten;
        }

        public int getOriginColorIndex() {
            return originColorIndex;
        }

        public int getUserColorIndex() {
            return userColorIndex;
        }

        public void setUserColorIndex(int userColorIndex) {
            this.userColorIndex = userColorIndex;
        }

        public boolean isOverwritten() {
            return overwritten;
        }

        public void setOverwritten(boolean overwritten) {
            this.overwritten = overwritten;
        }

        /**
         * The colour shown: the user's once painted, the origin before.
         */
        public int getActualColorIndex() {
            return overwritten ? userColorIndex : originColorIndex;
        }

        public boolean isCorrect() {
            // Needs both the flag and equal indexes: origin 4 with user 4 is correct only once
            // overwritten.
            return overwritten && userColorIndex == originColorIndex;
        }
    }

    /**
     * Pixels by row: pixels[y][x]. In the flattened form each pixel is one int, origin index in
     * bits 0-11, user index in bits 12-23 and the overwritten flag in bit 24, so a plain matrix of
     * colour indexes (the server's form) reads as an unpainted board.
     */
    public static class BoardContent {
        /**
         * Twelve bits per index, so any index above 4095 loses its high bits when flattened.
         */
        private static final int INDEX_MASK = 0xFFF;
        private static final int USER_SHIFT = 12;
        private static final int OVERWRITTEN_FLAG = 1 << 24;

        private final BoardPixel[][] pixels;

        public BoardContent() {
            this(new BoardPixel[0][0]);
        }

        public BoardContent(BoardPixel[][] pixels) {
            this.pixels = pixels;
        }

        public static BoardContent fromFlattened(int[][] flattened) {
            // Rows are sized one by one, so rows of differing length survive. For example value
            // 16789509, which is 5 | 3 << 12 | 1 << 24, reads as origin 5, user 3, overwritten,
            // and value 7 reads as origin 7, user 0, unpainted.
            BoardPixel[][] pixels = new BoardPixel[flattened.length][];
            for (int y = 0; y < flattened.length; y++) {
                pixels[y] = new BoardPixel[flattened[y].length];
                for (int x = 0; x < flattened[y].length; x++) {
                    int value = flattened[y][x];
                    pixels[y][x] = new BoardPixel(value & INDEX_MASK,
                        (value >> USER_SHIFT) & INDEX_MASK, (value & OVERWRITTEN_FLAG) != 0);
                }
            }
            return new BoardContent(pixels);
        }

        public int[][] toFlattened() {
            int[][] flattened = new int[pixels.length][];
            for (int y = 0; y < pixels.length; y++) {
                flattened[y] = new int[pixels[y].length];
                for (int x = 0; x < pixels[y].length; x++) {
                    BoardPixel pixel = pixels[y][x];
                    // Builds new arrays on every call, so the result is a copy that later painting
                    // does not touch.
                    flattened[y][x] = (pixel.getOriginColorIndex() & INDEX_MASK)
                        | ((pixel.getUserColorIndex() & INDEX_MASK) << USER_SHIFT)
                        | (pixel.isOverwritten() ? OVERWRITTEN_FLAG : 0);
                }
            }
            return flattened;
        }

        public int getWidth() {
            // Taken from row 0 only, so all rows are assumed to have its length; empty content has
            // width 0.
            return pixels.length == 0 ? 0 : pixels[0].length;
        }

        public int getHeight() {
            return pixels.length;
        }

        /** Null outside the board: its callers test for it (a touch past an edge, an edge cell's neighbours). */
        public BoardPixel get(int x, int y) {
            return y < 0 || y >= pixels.length || x < 0 || x >= pixels[y].length ? null : pixels[y][x];
        }

        public void set(int x, int y, BoardPixel pixel) {
            // No bounds test, unlike get: coordinates outside the grid throw
            // ArrayIndexOutOfBoundsException.
            pixels[y][x] = pixel;
        }

        /**
         * A deep copy of the pixels.
         */
        public BoardPixel[][] toArray() {
            BoardPixel[][] copy = new BoardPixel[pixels.length][];
            for (int y = 0; y < pixels.length; y++) {
                copy[y] = new BoardPixel[pixels[y].length];
                for (int x = 0; x < pixels[y].length; x++) {
                    BoardPixel pixel = pixels[y][x];
                    copy[y][x] = new BoardPixel(pixel.getOriginColorIndex(),
                        pixel.getUserColorIndex(), pixel.isOverwritten());
                }
            }
            return copy;
        }

        /**
         * The cells from (x1, y1) to (x2, y2), both corners included.
         */
        public BoardContent slice(int x1, int y1, int x2, int y2) {
            // Both corners are included, so x1 = 2 and x2 = 4 give 3 columns. The cells are the
            // same BoardPixel objects as the source, so painting a slice paints the board too.
            // Corners outside the grid throw.
            BoardPixel[][] region = new BoardPixel[y2 - y1 + 1][x2 - x1 + 1];
            for (int y = y1; y <= y2; y++) {
                for (int x = x1; x <= x2; x++) {
                    region[y - y1][x - x1] = pixels[y][x];
                }
            }
            return new BoardContent(region);
        }

        /**
         * A new content moved by (dx, dy); pixels moved out are dropped and the cells left
         * behind are empty.
         */
        public BoardContent shift(int dx, int dy) {
            int width = getWidth();
            int height = getHeight();
            BoardPixel[][] shifted = new BoardPixel[height][width];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Each target cell reads from the cell it came from: with dx = 1 and width 4,
                    // cell 0 reads from -1 and is left empty, while cell 3 reads from 2. Moved
                    // cells are the source's own objects, not copies.
                    int fromX = x - dx;
                    int fromY = y - dy;
                    if (fromX >= 0 && fromX < width && fromY >= 0 && fromY < height) {
                        shifted[y][x] = pixels[fromY][fromX];
                    } else {
                        // A new blank cell with origin and user index 0 and not overwritten, so it
                        // reads as unpainted.
                        shifted[y][x] = new BoardPixel(0, 0, false);
                    }
                }
            }
            return new BoardContent(shifted);
        }
    }

    public static class PaletteColor {
        @Expose
        private int index;
        @Expose
        private String color;

        public PaletteColor(int index, String color) {
            this.index = index;
            this.color = color;
        }

        public PaletteColor(int index, int color) {
            // Only the low 24 bits are formatted, so alpha is dropped: 0xFF112233 becomes
            // "#112233".
            this(index, String.format("#%06X", 0xFFFFFF & color));
        }

        public int getIndex() {
            return index;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getColorInt() {
            // Parsed again on every call; Color.parseColor throws IllegalArgumentException for a
            // string it doesn't recognise.
            return Color.parseColor(color);
        }
    }

    public static class Copyright {
        @Expose
        private String name;
        @Expose
        private String url;

        public Copyright(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Null for a missing or empty url, so callers test for null before opening it.
         */
        public Uri getUri() {
            return TextUtils.isEmpty(url) ? null : Uri.parse(url);
        }

        /**
         * Valid with a name alone; the url may be empty.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(name);
        }

        public static boolean isEqualTo(Copyright first, Copyright second) {
            if (first == null || second == null) {
                return first == second;
            }
            return TextUtils.equals(first.name, second.name) && TextUtils.equals(first.url, second.url);
        }
    }

    /**
     * Painting progress. mistakeIndexes holds x,y pairs (-1,-1 marks a cleared pair), colorSet the
     * count of pixels still to paint per origin colour index. Callers lock on this object.
     */
    public static class BoardStat {
        /**
         * isAllPixelPainted compares this total with nonZeroPixelsColored.
         */
        @Expose
        private int nonZeroPixels;
        @Expose
        private int nonZeroPixelsColored;
        @Expose
        private int[] mistakeIndexes = new int[0];
        /**
         * A ConcurrentHashMap, which rejects null keys and values; Gson builds one to match the
         * declared type.
         */
        @Expose
        private ConcurrentHashMap<Integer, Integer> colorSet = new ConcurrentHashMap<>();

        /**
         * Null arrays and maps become empty ones in the copy, so its methods need no null tests.
         */
        public BoardStat copy() {
            BoardStat stat = new BoardStat();
            stat.nonZeroPixels = nonZeroPixels;
            stat.nonZeroPixelsColored = nonZeroPixelsColored;
            stat.mistakeIndexes = mistakeIndexes == null ? new int[0]
                : Arrays.copyOf(mistakeIndexes, mistakeIndexes.length);
            stat.colorSet = colorSet == null ? new ConcurrentHashMap<>()
                : new ConcurrentHashMap<>(colorSet);
            return stat;
        }

        public int getNonZeroPixels() {
            return nonZeroPixels;
        }

        public void setNonZeroPixels(int nonZeroPixels) {
            this.nonZeroPixels = nonZeroPixels;
        }

        public int getNonZeroPixelsColored() {
            return nonZeroPixelsColored;
        }

        public void setNonZeroPixelsColored(int nonZeroPixelsColored) {
            this.nonZeroPixelsColored = nonZeroPixelsColored;
        }

        public void incNonZeroPixelsColored(int delta) {
            // Nothing clamps the sum, so a negative delta can take the count below zero.
            nonZeroPixelsColored += delta;
        }

        public int[] getMistakeIndexes() {
            return mistakeIndexes;
        }

        public void setMistakeIndexes(int[] mistakeIndexes) {
            this.mistakeIndexes = mistakeIndexes;
        }

        public void setColorSet(Map<Integer, Integer> colorSet) {
            // Copied into a new map, so later changes to the caller's map don't reach the stat.
            this.colorSet = new ConcurrentHashMap<>(colorSet);
        }

        /**
         * Pixels of this origin index still to paint; null when none were counted.
         */
        public Integer countOfColor(int index) {
            return colorSet == null ? null : colorSet.get(index);
        }

        public void didSetColor(int index) {
            // A count of 3 becomes 2 and 0 stays 0; an index never counted stays absent.
            Integer count = countOfColor(index);
            if (count != null) {
                colorSet.put(index, Math.max(0, count - 1));
            }
        }

        /**
         * An absent index starts at 1 and a count of 2 becomes 3; the map is created first when it
         * is null.
         */
        public void didRemoveColor(int index) {
            Integer count = countOfColor(index);
            if (colorSet == null) {
                colorSet = new ConcurrentHashMap<>();
            }
            colorSet.put(index, count == null ? 1 : count + 1);
        }

        public int getMistakeCount() {
            int count = 0;
            if (mistakeIndexes != null) {
                // Walks whole pairs only, so a trailing odd entry is ignored. For example [3, 4,
                // -1, -1, 7, 2] gives 2, since the cleared middle pair is skipped.
                for (int i = 0; i < mistakeIndexes.length / 2; i++) {
                    if (mistakeIndexes[i * 2] != -1 && mistakeIndexes[i * 2 + 1] != -1) {
                        count++;
                    }
                }
            }
            return count;
        }

        public boolean isAllPixelPainted() {
            // The nonZeroPixels > 0 test keeps an empty board, where both counts are 0, from
            // reading as finished.
            return nonZeroPixels > 0 && nonZeroPixels == nonZeroPixelsColored;
        }

        public boolean isStarted() {
            // Recorded mistakes count too, so a board with nonZeroPixelsColored 0 but a mistake
            // pair has started.
            return nonZeroPixelsColored > 0 || getMistakeCount() > 0;
        }

        public boolean isFirstPixelSet() {
            return nonZeroPixelsColored > 0;
        }
    }
}
