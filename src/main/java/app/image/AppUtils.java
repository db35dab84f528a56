/*
 * Holds shared helpers for a pixel-board coloring app: lazily created store singletons, conversion
 * of bitmaps, server models and packed records into Board objects, and drawing of gray and mask
 * previews from a board's palette. Every store getter passes through getAppContext, so each store
 * is built once per process around the application context. Purchase tracking needs loadPriceInfo
 * to fill price, currency and productId, and orderId to be set, before trackPurchase reports
 * anything. The rest is stand-alone bitmap, file, zip, stream and device helpers that share no
 * state.
 */
package app.image;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.microsoft.appcenter.analytics.Analytics;

import org.solovyev.android.checkout.Sku;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.boards.AccountStore;
import app.boards.AnimatedFrameStore;
import app.boards.BoardCollectionRepository;
import app.boards.BoardUploader;
import app.boards.ColoringPresetRepository;
import app.boards.ContextHolder;
import app.boards.DeviceStateManager;
import app.boards.HintsManager;
import app.boards.PresetLoader;
import app.boards.RecordsStore;
import app.boards.ThemePreferences;
import app.boards.UIEffectSource;
import app.core.AppController;
import app.ui.ExportCallback;
import app.ui.TimedFrame;
import app.ui.paint.AntialiasedPaint;

import org.apache.commons.lang3.Range;

import sandbox.art.sandbox.api.models.BoardLiteModel;
import sandbox.art.sandbox.api.models.UIEffectModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.FlareEffect;
import sandbox.art.sandbox.utils.BoardPreviewGenerator$Type;
import sandbox.art.sandbox.utils.BoardRecorder$BoardRecorderException;
import sandbox.art.sandboyksksb.R;

public class AppUtils {

    /**
     * Store singletons, each filled on first call of its synchronized getter below and reused
     * afterwards; they are public, so code that assigns them directly bypasses that lazy creation.
     */
    @SuppressLint("StaticFieldLeak")
    public static RecordsStore defaultPrefs;
    @SuppressLint("StaticFieldLeak")
    public static BoardsRepository boardsRepository;
    @SuppressLint("StaticFieldLeak")
    public static BoardUploader boardStore;
    @SuppressLint("StaticFieldLeak")
    public static RecordsStore userPrefs;
    @SuppressLint("StaticFieldLeak")
    public static DeviceStateManager boardCache;
    @SuppressLint("StaticFieldLeak")
    public static BoardCollectionRepository draftStore;
    @SuppressLint("StaticFieldLeak")
    public static PresetLoader boardHistory;
    @SuppressLint("StaticFieldLeak")
    public static ContextHolder sessionStore;
    @SuppressLint("StaticFieldLeak")
    public static HintsManager previewCache;
    public static ColoringPresetRepository userStore;
    @SuppressLint("StaticFieldLeak")
    public static AccountStore receiptStore;
    @SuppressLint("StaticFieldLeak")
    public static AnimatedFrameStore settingsStore;
    @SuppressLint("StaticFieldLeak")
    public static ThemePreferences syncStore;

    @SuppressLint("StaticFieldLeak")
    public static UIEffectSource remoteStore;

    /**
     * Last known product price, currency and id, written by loadPriceInfo; orderId is read by the
     * tracking methods, and trackPurchase does nothing unless all four are non-null.
     */
    public static BigDecimal price;
    public static Currency currency;
    public static String productId;
    public static String orderId;

    /**
     * Runs blur eleven times at radius 25: ten passes in the loop and one more for the result.
     * Each pass starts from the previous output, so the blur builds up. A null or recycled input
     * returns null.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {

        if (bitmap != null && !bitmap.isRecycled()) {
            for (int i = 0; i < 10; i++) {
                bitmap = blur(context, bitmap, 25.0F);
            }

            Bitmap blurBitmap = blur(context, bitmap, 25.0F);

            return blurBitmap;
        } else {
            return null;
        }
    }

    /**
     * Each store getter is synchronized on the class, so two threads racing on the first call
     * still get one shared instance. Each store is built with the context from getAppContext, not
     * the caller's.
     */
    public static synchronized AccountStore getReceiptStore(Context context) {
        if (receiptStore == null) {
            receiptStore = new AccountStore(getAppContext(context));
        }
        return receiptStore;
    }

    public static synchronized AnimatedFrameStore getSettingsStore(Context context) {
        if (settingsStore == null) {
            settingsStore = new AnimatedFrameStore(getAppContext(context));
        }
        return settingsStore;
    }

    /**
     * The context argument is ignored; the repository's INSTANCE singleton is returned as is.
     */
    public static app.core.PurchasesRepository getPurchasesRepository(Context context) {
        return app.core.PurchasesRepository.INSTANCE;
    }

    public static app.core.PurchasesRepository getPurchaseInfo(Context context) {
        return getPurchasesRepository(context);
    }

    public static synchronized ThemePreferences getSyncStore(Context context) {
        if (syncStore == null) {
            syncStore = new ThemePreferences(getAppContext(context));
        }
        return syncStore;
    }

    public static synchronized BoardsRepository getBoardsRepository(Context context) {
        if (boardsRepository == null) {
            boardsRepository = new BoardsRepository(getAppContext(context));
        }
        return boardsRepository;
    }

    public static synchronized BoardCollectionRepository getDraftStore(Context context) {
        if (draftStore == null) {
            draftStore = new BoardCollectionRepository(getAppContext(context));
        }
        return draftStore;
    }

    public static synchronized ColoringPresetRepository getUserStore(Context context) {
        if (userStore == null) {
            userStore = new ColoringPresetRepository(getAppContext(context));
        }
        return userStore;
    }

    public static synchronized DeviceStateManager getBoardCache(Context context) {
        if (boardCache == null) {
            boardCache = new DeviceStateManager(getAppContext(context));
        }
        return boardCache;
    }

    public static synchronized BoardUploader getBoardStore(Context context) {
        if (boardStore == null) {
            boardStore = new BoardUploader(getAppContext(context));
        }
        return boardStore;
    }

    public static synchronized HintsManager getPreviewCache(Context context) {
        if (previewCache == null) {
            previewCache = new HintsManager(getAppContext(context));
        }
        return previewCache;
    }

    public static synchronized PresetLoader getBoardHistory(Context context) {
        if (boardHistory == null) {
            boardHistory = new PresetLoader(getAppContext(context));
        }
        return boardHistory;
    }

    /**
     * Uses the same RecordsStore type as getUserPrefs but under the "default" key, so the two
     * getters hold separate instances.
     */
    public static synchronized RecordsStore getDefaultPrefs(Context context) {
        if (defaultPrefs == null) {
            defaultPrefs = RecordsStore.forType(getAppContext(context), "default");
        }
        return defaultPrefs;
    }

    public static synchronized UIEffectSource getRemoteStore(Context context) {
        if (remoteStore == null) {
            remoteStore = new UIEffectSource(getAppContext(context));
        }
        return remoteStore;
    }

    public static synchronized RecordsStore getUserPrefs(Context context) {
        if (userPrefs == null) {
            userPrefs = RecordsStore.forType(getAppContext(context), "user");
        }
        return userPrefs;
    }

    public static synchronized ContextHolder getSessionStore(Context context) {
        if (sessionStore == null) {
            sessionStore = new ContextHolder(getAppContext(context));
        }
        return sessionStore;
    }

    /**
     * These getters are other names for the stores above and return the very same instances.
     */
    public static DeviceStateManager getDeviceStateManager(Context context) {
        return getBoardCache(context);
    }

    public static AccountStore getAccountStore(Context context) {
        return getReceiptStore(context);
    }

    public static BoardUploader getBoardUploader(Context context) {
        return getBoardStore(context);
    }

    public static ColoringPresetRepository getSoundPresetsRepository(Context context) {
        return getUserStore(context);
    }

    public static ColoringPresetRepository getPreset(Context context) {
        return getUserStore(context);
    }

    public static PresetLoader getProfileRepository(Context context) {
        return getBoardHistory(context);
    }

    public static ThemePreferences getGridSettings(Context context) {
        return getSyncStore(context);
    }

    /**
     * Prefers the context held by AppController; only when that is null does it record an
     * analytics event and fall back to the caller's context, which may itself be an Activity.
     */
    public static Context getAppContext(Context context) {
        if (AppController.getContext() != null) {
            context = AppController.getContext();
        } else {
            Analytics.trackEvent("AppContextNull-3");
        }
        return context;
    }

    /**
     * Builds a board whose palette is gathered from the bitmap's colors, with index 0 kept for
     * white. Pixels are scanned column by column, so new colors join the palette in that order.
     * Example: a 2x1 bitmap of opaque red then fully transparent black gives palette [#FFFFFF,
     * #FF0000] and indices 1 and 0.
     */
    public static Board boardFromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap can't be null");
        }

        Board board = new Board();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        List<String> paletteString = new ArrayList<>();
        paletteString.add(0, "#FFFFFF");

        // The pixel grid is indexed [row][column], the reverse of Bitmap.getPixel(x, y).
        Board.BoardPixel[][] pixels = new Board.BoardPixel[height][width];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {

                int colorIndex;
                // Only the int value 0 (transparent black) maps straight to index 0. Any other
                // pixel is keyed by its RGB part alone, so an opaque white pixel also lands on
                // index 0 and alpha is dropped.
                if (bitmap.getPixel(x, y) == 0) {
                    colorIndex = 0;
                } else {
                    String colorCode = String.format("#%06X", 0xFFFFFF & bitmap.getPixel(x, y));
                    colorIndex = paletteString.indexOf(colorCode);
                    if (colorIndex < 0) {
                        paletteString.add(colorCode);
                        colorIndex = paletteString.size() - 1;
                    }
                }

                pixels[y][x] = new Board.BoardPixel(colorIndex, 0, false);
            }
        }

        board.setProperties(new ArrayList<>());
        board.setContent(new Board.BoardContent(pixels));

        List<Board.PaletteColor> palette = new ArrayList<>();
        for (int i = 0; i < paletteString.size(); i++) {
            palette.add(new Board.PaletteColor(i, paletteString.get(i)));
        }
        board.setPalette(palette);

        return board;
    }

    /**
     * Gives a width by height board in which every pixel has index 0, marked PERSONAL_CONTENT. No
     * palette is set here, so the caller must supply one before colors are looked up.
     */
    public static Board createEmptyBoard(int width, int height) {
        Board board = new Board();

        Board.BoardPixel[][] pixels = new Board.BoardPixel[height][width];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                pixels[j][i] = new Board.BoardPixel(0, 0, false);
            }
        }

        ArrayList<Board.Property> properties = new ArrayList<>();
        properties.add(Board.Property.PERSONAL_CONTENT);
        board.setProperties(properties);
        board.setContent(new Board.BoardContent(pixels));

        return board;
    }

    /**
     * Decode frames from an array of encoded longs
     *
     * @param data encoded longs
     * @return list of frames
     * @throws BoardRecorder$BoardRecorderException if a value has an unknown encoder version
     */
    public static List<TimedFrame> decodeRecords(long[] data) throws BoardRecorder$BoardRecorderException {
        List<TimedFrame> frames = new ArrayList<>();
        for (long val : data) {
            // Each long is read big-endian: byte 0 is the format version, bytes 1-2 x, bytes 3-4
            // y, byte 5 the color index and bytes 6-7 the timeframe. The first bad version stops
            // decoding with an exception, and no partial list is returned.
            ByteBuffer byteBuffer = ByteBuffer.allocate(Long.BYTES).putLong(val);

            final byte version = byteBuffer.get(0);
            if (version != 1) {
                throw new BoardRecorder$BoardRecorderException(String.format("Unknown encoder version = %02X", version));
            }

            byteBuffer = ByteBuffer.allocate(Long.BYTES).putLong(val);
            short x = byteBuffer.getShort(1);
            short y = byteBuffer.getShort(3);

            byte colorIndex = byteBuffer.get(5);
            short timeframe = byteBuffer.getShort(6);

            frames.add(new TimedFrame(x, y, colorIndex, timeframe));
        }
        return frames;
    }

    /**
     * Packs the values big-endian, eight bytes each, in array order. That is the same byte order
     * decodeRecords reads back from a single long.
     */
    public static byte[] longsToBytes(long[] values) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(values.length * Long.BYTES);
        for (long val : values) {
            byteBuffer.putLong(val);
        }
        return byteBuffer.array();
    }

    public static Board boardFromModel(BoardLiteModel boardModel) {
        Board board = new Board();

        board.setId(boardModel.getId());

        ArrayList<Board.Property> props = new ArrayList<>();
        for (String str : boardModel.getProperties()) {
            try {
                props.add(Board.Property.valueOf(str));
            } catch (IllegalArgumentException e) {
                timber.log.Timber.e(String.format("Unknown property = %s", str));
            }
        }
        board.setProperties(props);

        board.setPreviewGrayUrl(boardModel.getPreviewGrayScaleUrl());
        board.setPreviewColorUrl(boardModel.getPreviewColorUrl());

        board.setPreviewGrayScaleTransparentUrl(boardModel.getPreviewGrayScaleTransparentUrl());
        board.setAnimationUrl(boardModel.getAnimationUrl());
        if (boardModel.getCopyright() != null) {
            board.setCopyright(boardModel.getCopyright().getName(), boardModel.getCopyright().getUrl());
        }

        return board;
    }

    /**
     * Returns null only for null input. Otherwise each required part (a valid texture URL, delay,
     * duration, and both direction points) must be present or an IllegalArgumentException is
     * thrown. The excluded color indexes are passed through unchecked.
     */
    public static FlareEffect toFlareEffect(UIEffectModel.Flare data) {
        if (data == null) {
            return null;
        }

        FlareEffect effect = new FlareEffect();

        if (!URLUtil.isValidUrl(data.texture_url)) {
            throw new IllegalArgumentException("Invalid texture_url");
        }
        effect.setTextureUrl(data.texture_url);

        if (data.delay != null) {
            // Range.between orders its two ends by natural ordering, so a min larger than max
            // still gives a valid range.
            effect.setDelay(Range.between(data.delay.min, data.delay.max));
        } else {
            throw new IllegalArgumentException("Delay is empty");
        }

        if (data.duration != null) {
            effect.setDuration(Range.between(data.duration.min, data.duration.max));
        } else {
            throw new IllegalArgumentException("Duration is empty");
        }

        if (data.direction != null) {
            UIEffectModel.DirectionPoint start = data.direction.start;
            UIEffectModel.DirectionPoint stop = data.direction.stop;
            if (start != null && stop != null) {
                effect.setDirection(new FlareEffect.Direction(new FlareEffect.Point(start.x, start.y), new FlareEffect.Point(stop.x, stop.y)));
            } else {
                throw new IllegalArgumentException("Invalid direction points");
            }
        } else {
            throw new IllegalArgumentException("Direction is empty");
        }

        effect.setExcludedColorIndexes(data.exclude_color_indexes);

        return effect;
    }

    /**
     * Makes one ARGB bitmap the size of the board for each requested type, then paints pixel by
     * pixel into every canvas. Only GRAY and MASK bitmaps are stored back on the board. Pixels
     * that fail the test below are left transparent in all previews.
     */
    public static void generatePreviews(Board board, List<BoardPreviewGenerator$Type> types) {
        Map<BoardPreviewGenerator$Type, Bitmap> bitmapList = new HashMap<>();
        Map<BoardPreviewGenerator$Type, Canvas> canvasList = new HashMap<>();
        Board.BoardContent content = board.getContent();
        for (BoardPreviewGenerator$Type type : types) {
            bitmapList.put(type, Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888));
            canvasList.put(type, new Canvas(bitmapList.get(type)));
        }

        Paint paint = new AntialiasedPaint(0);
        for (int y = 0; y < content.getHeight(); y++) {
            for (int x = 0; x < content.getWidth(); x++) {
                for (BoardPreviewGenerator$Type type : canvasList.keySet()) {

                    Board.BoardPixel content_pixel = content.get(x, y);
                    int pixel = findPaletteColor(board.getPalette(), content_pixel.getActualColorIndex());

                    // A pixel is drawn only if the user overwrote it, its origin index is
                    // non-zero, or the board is personal content; an untouched pixel of origin
                    // index 0 stays transparent.
                    if (content_pixel.isOverwritten() || content_pixel.getOriginColorIndex() != 0 || board.hasProperty(Board.Property.PERSONAL_CONTENT)) {

                        if (type.equals(BoardPreviewGenerator$Type.GRAY)) {
                            int red = Color.red(pixel);
                            int blue = Color.blue(pixel);
                            int green = Color.green(pixel);
                            // Gray uses luma weights 0.299, 0.587 and 0.114. Example: pure red
                            // (255,0,0) gives (int) 76.245 = 76, so gray (76,76,76).
                            int c = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
                            pixel = Color.rgb(c, c, c);

                            // On secret boards the gray preview draws only pixels of origin index
                            // 0 or 1, at alpha 153 (60%). For other pixels, continue leaves them
                            // transparent and moves on to the next preview type for this pixel.
                            if (board.isSecret()) {
                                if (content_pixel.getOriginColorIndex() <= 1) {
                                    pixel = androidx.core.graphics.ColorUtils.setAlphaComponent(pixel, 153);
                                } else {
                                    continue;
                                }
                            }

                        } else if (type.equals(BoardPreviewGenerator$Type.COLOR)) {
                            // the color preview keeps the palette color as is
                        } else if (type.equals(BoardPreviewGenerator$Type.MASK)) {
                            // The mask shows only what the user has colored, as worked out by
                            // getPixelColor.
                            pixel = getPixelColor(board, content_pixel);
                        }

                        paint.setColor(pixel);
                        canvasList.get(type).drawRect(x, y, x + 1, y + 1, paint);
                    }
                }
            }
        }

        if (bitmapList.containsKey(BoardPreviewGenerator$Type.GRAY)) {
            board.setPreviewGray(bitmapList.get(BoardPreviewGenerator$Type.GRAY));
        }

        if (bitmapList.containsKey(BoardPreviewGenerator$Type.MASK)) {
            board.setPreviewUserMask(bitmapList.get(BoardPreviewGenerator$Type.MASK));
        }
    }

    /**
     * Refreshes the mask for every pixel whose current color index equals uncoloredIndex. The mask
     * is copied into a mutable bitmap before setPixel, because a stored preview may not be
     * mutable. Without a mask yet, the whole mask is generated and uncoloredIndex plays no part.
     */
    public static void recolorMask(Board board, int uncoloredIndex) {
        if (board.getPreviewUserMask() == null) {
            generatePreviews(board, Collections.singletonList(BoardPreviewGenerator$Type.MASK));
        } else {
            Bitmap mask = board.getPreviewUserMask().copy(Bitmap.Config.ARGB_8888, true);
            Board.BoardContent content = board.getContent();
            int width = content.getWidth();
            int height = content.getHeight();

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {

                    Board.BoardPixel content_pixel = content.get(x, y);

                    if (content_pixel.getActualColorIndex() == uncoloredIndex) {
                        int pixel = getPixelColor(board, content_pixel);
                        mask.setPixel(x, y, pixel);
                    }
                }
            }

            board.setPreviewUserMask(mask);
        }
    }

    /**
     * Same as recolorMask but for one pixel at (x, y). The caller passes the pixel's new state,
     * and that state is what gets turned into a mask color. x and y must lie inside the mask
     * bitmap.
     */
    public static void updateMaskPixel(Board board, int x, int y, Board.BoardPixel uncoloredPixel) {
        if (board.getPreviewUserMask() == null) {
            generatePreviews(board, Collections.singletonList(BoardPreviewGenerator$Type.MASK));
        } else {
            int pixel = getPixelColor(board, uncoloredPixel);

            Bitmap mask = board.getPreviewUserMask().copy(Bitmap.Config.ARGB_8888, true);
            if (mask != null) {
                mask.setPixel(x, y, pixel);
                board.setPreviewUserMask(mask);
            }
        }
    }

    /**
     * Gives the mask color of one pixel: transparent unless the user has overwritten it with a
     * non-zero color. A user color that differs from the origin color is drawn at half alpha on
     * non-personal boards, marking it as wrong. Personal boards always keep full alpha.
     */
    public static int getPixelColor(Board board, Board.BoardPixel content_pixel) {
        int pixel = findPaletteColor(board.getPalette(), content_pixel.getActualColorIndex());

        if (content_pixel.isOverwritten() && content_pixel.getUserColorIndex() != 0) {
            if (!board.hasProperty(Board.Property.PERSONAL_CONTENT) && content_pixel.getUserColorIndex() != content_pixel.getOriginColorIndex()) {
                // Math.round(127.5f) is 128, so wrong colors get alpha 128 out of 255.
                pixel = withAlpha(pixel, Math.round(255f / 2));
            }
        } else {
            pixel = Color.TRANSPARENT;
        }

        return pixel;
    }

    /**
     * Draws the image with the given alpha over a solid background color
     *
     * @param origin     original image
     * @param alpha      alpha value in range [0-1]
     * @param background background color
     * @return new image with the background
     */
    public static Bitmap withBackgroundAndAlpha(Bitmap origin, float alpha, int background) {
        Bitmap result = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new AntialiasedPaint(0);

        canvas.drawColor(background);

        // alpha is scaled to 0-255 and truncated; 0.5 gives 127.
        paint.setAlpha((int) (255 * alpha));
        canvas.drawBitmap(origin, 0, 0, paint);

        return result;
    }

    /**
     * Keeps the RGB of color and replaces its alpha, which is expected in 0-255.
     */
    public static int withAlpha(int color, int alpha) {
        final int red = Color.red(color);
        final int blue = Color.blue(color);
        final int green = Color.green(color);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Linear search by palette index rather than list position; an index missing from the palette
     * falls back to opaque white.
     */
    public static int findPaletteColor(List<Board.PaletteColor> palette, int colorIndex) {
        for (Board.PaletteColor c : palette) {
            if (c.getIndex() == colorIndex) {
                return c.getColorInt();
            }
        }
        return Color.WHITE;
    }

    /**
     * Uses reflection into Fresco's private fields to switch off bitmap filtering on the
     * animation's paint, so scaled frames are drawn without smoothing. It throws
     * NoSuchFieldException if those field names are absent. It throws ClassCastException if the
     * wrapped backend is not a BitmapAnimationBackend.
     */
    public static void disableBitmapFilter(com.facebook.fresco.animation.drawable.AnimatedDrawable2 view) throws IllegalAccessException, NoSuchFieldException {
        com.facebook.fresco.animation.backend.AnimationBackend hybridController = view.getAnimationBackend();

        Field field = com.facebook.fresco.animation.backend.AnimationBackendDelegate.class.getDeclaredField("mAnimationBackend");
        field.setAccessible(true);

        com.facebook.fresco.animation.bitmap.BitmapAnimationBackend controller = (com.facebook.fresco.animation.bitmap.BitmapAnimationBackend) field.get(hybridController);

        Field f = com.facebook.fresco.animation.bitmap.BitmapAnimationBackend.class.getDeclaredField("mPaint");
        f.setAccessible(true);

        Paint paint = (Paint) f.get(controller);
        paint.setFilterBitmap(false);
    }

    /**
     * Returns colors indexed [x][y], column first, unlike Bitmap.getPixels' row-major buffer.
     */
    public static int[][] toPixelMatrix(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int pixels[][] = new int[width][height];
        int pixelsBuffer[] = new int[size];
        bitmap.getPixels(pixelsBuffer, 0, width, 0, 0, width, height);
        int k = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // k runs through the buffer row by row. For width 3, pixel (i=2, j=1) comes from
                // buffer index 1*3+2 = 5.
                pixels[i][j] = pixelsBuffer[k++];
            }
        }

        return pixels;
    }

    /**
     * Prices come in micros, so 4990000 becomes about 4.99 after dividing by a million. If a later
     * step throws, such as an unknown currency code, the exception is swallowed and fields set
     * before it keep their new values.
     */
    public static void loadPriceInfo(Sku productDetails) {
        if (productDetails == null) {
            return;
        }
        try {
            // the price is given in micros
            price = BigDecimal.valueOf(productDetails.detailedPrice.amount / 1E06F);
            currency = Currency.getInstance(productDetails.detailedPrice.currency);
            productId = productDetails.id.code;
        } catch (Exception ignore) {

        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * False when there is no active network or it is not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Reads the platform's navigation_bar_height dimension in pixels. It gives 0 for a null
     * context or when the resource is absent, not checking whether a bar is actually shown.
     */
    public static int getNavigationBarHeight(Context c) {
        int result = 0;
        if (c != null) {
            Resources resources = c.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * The result is as large as the larger of the two in each direction. Both are drawn from the
     * top-left corner, with bmp2 over bmp1, and uncovered areas stay transparent. It returns null
     * if either input is null.
     */
    public static Bitmap overlayBitmaps(Bitmap bmp1, Bitmap bmp2) {
        if (bmp1 != null && bmp2 != null) {

            int maxWidth = Math.max(bmp1.getWidth(), bmp2.getWidth());
            int maxH = Math.max(bmp1.getHeight(), bmp2.getHeight());

            Bitmap bmOverlay = Bitmap.createBitmap(maxWidth, maxH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            Paint paint = new AntialiasedPaint(0);

            canvas.drawBitmap(bmp1, 0, 0, paint);
            canvas.drawBitmap(bmp2, 0, 0, paint);

            return bmOverlay;
        } else {
            return null;
        }
    }

    /**
     * Plain-text share intent: the app name is the subject, and appLink is put into the
     * share_board_link_text string resource.
     */
    public static Intent createShareIntent(Context context, String appLink) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_board_link_text, appLink));
        return shareIntent;
    }

    /**
     * Stretches to exactly the target size with no filtering, which keeps hard pixel edges.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        return scaleBitmap(bitmap, targetWidth, targetHeight, false, false);
    }

    /**
     * With keepAspect the smaller ratio is used for both directions. Example: 200x100 to 100x100
     * gives scaleX 0.5 and scaleY 1, so the result is 100x50. Without it the image is stretched to
     * 100x100.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight, boolean keepAspect, boolean filter) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleX = (float) targetWidth / width;
        float scaleY = (float) targetHeight / height;
        Matrix matrix = new Matrix();
        if (keepAspect) {
            float scale = Math.min(scaleY, scaleX);
            matrix.postScale(scale, scale);
        } else {
            matrix.postScale(scaleX, scaleY);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, filter);
    }

    public static Bitmap rotateByExif(Context context, Uri fileUri, Bitmap bitmap) {
        int orientation = 1;

        try (InputStream stream = context.getContentResolver().openInputStream(fileUri)) {
            if (stream != null) {
                androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(stream);

                // If the stream cannot be opened or read, orientation stays 1 and the bitmap comes
                // back unrotated.
                orientation = exif.getAttributeInt("Orientation", 1);
            }
        } catch (IOException e) {
            timber.log.Timber.e(e);
        }

        // EXIF orientation values
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 6: // rotate 90
                matrix.setRotate(90);
                break;
            case 3: // rotate 180
                matrix.setRotate(180);
                break;
            case 8: // rotate 270
                matrix.setRotate(-90);
                break;
            case 2: // flip horizontal
                matrix.setScale(-1, 1);
                break;
            case 4: // flip vertical
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case 5: // transpose
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 7: // transverse
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 1: // normal
            default:
                return bitmap;
        }
        // Only orientations 2 to 8 get here; the result is a new, filtered bitmap, while
        // orientation 1 or unknown values return the input object itself.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * Returns a mutable copy of the bitmap behind a BitmapDrawable, with the same config. Any
     * other drawable, a null view or a null bitmap gives null.
     */
    public static Bitmap copyViewBitmap(ImageView drawingImageView) {
        if (drawingImageView != null) {
            Drawable drawing = drawingImageView.getDrawable();
            if (drawing instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();
                if (bitmap != null) {
                    return bitmap.copy(bitmap.getConfig(), true);
                }
            }
        }
        return null;
    }

    /**
     * Counts an animator as active if it is started (possibly still in its start delay) or
     * running.
     */
    public static boolean isAnimatorActive(Animator animator) {
        return animator != null && (animator.isStarted() || animator.isRunning());
    }

    /**
     * Reads the whole response into memory first, then writes it to the given File, whose path is
     * used as the output file itself. A failed read is reported as an IOException with no message.
     */
    public static void downloadFile(String fileUrl, File directory) throws IOException {
        URL url = new URL(fileUrl);
        try (DataInputStream dataInputStream = new DataInputStream(url.openStream())) {

            byte[] buffer = readStreamBytes(dataInputStream);
            if (buffer == null) {
                throw new IOException();
            }

            try (FileOutputStream fileOutputStream = new FileOutputStream(directory)) {
                fileOutputStream.write(buffer);
                fileOutputStream.flush();
            }
        }
    }

    /**
     * Reads until end of stream and lets IOException propagate; the stream is not closed here.
     */
    public static byte[] readFully(InputStream stream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[1024];

        while ((nRead = stream.read(data)) != -1) {
            outputStream.write(data, 0, nRead);
        }
        return outputStream.toByteArray();
    }

    /**
     * Unlike readFully, this returns null on any exception instead of throwing, so callers must
     * check for null.
     */
    public static byte[] readStreamBytes(InputStream stream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[1024];

        try {
            while ((nRead = stream.read(data, 0, data.length)) != -1) {
                outputStream.write(data, 0, nRead);
                data = new byte[1024];
            }
            return outputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset. It gives 32 lowercase hex
     * characters for the 16-byte digest, or null if MD5 is unavailable.
     */
    public static String md5(String in) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(in.getBytes());
            byte[] hash = digest.digest();
            int len = hash.length;

            StringBuilder sb = new StringBuilder(len << 1);
            for (byte value : hash) {
                // Each nibble is 0-15, so forDigit yields 0-9 or a-f even with radix MAX_RADIX.
                sb.append(Character.forDigit((value & 0xf0) >> 4, Character.MAX_RADIX));
                sb.append(Character.forDigit(value & 0x0f, Character.MAX_RADIX));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Draws the question icon centred on a transparent bitmap of the given size, with its width
     * set to scale times the bitmap width. If the icon cannot be loaded or has no height, the
     * bitmap stays blank.
     */
    public static Bitmap createSecretPlaceholder(Context context, int width, int height, float scale) {
        Bitmap placeholder = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas placeholderCanvas = new Canvas(placeholder);

        Drawable unknownIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.icon_secret_blue_question);
        if (unknownIcon != null && unknownIcon.getIntrinsicHeight() > 0) {

            float targetWidth = width * scale;
            float aspect = unknownIcon.getIntrinsicWidth() / (float) unknownIcon.getIntrinsicHeight();
            // Height comes from the bitmap height, not from targetWidth. Example: a 100x100
            // bitmap, scale 0.5 and a 50x100 icon (aspect 0.5) give targetWidth 50 and
            // targetHeight 100/0.5*0.5 = 100. The bounds then span left 25, top 0, right 75,
            // bottom 100.
            float targetHeight = height / aspect * scale;

            float left = (width - targetWidth) / 2;
            float top = (height - targetHeight) / 2;
            float right = targetWidth + left;
            float bottom = targetHeight + top;

            unknownIcon.setBounds((int) left, (int) top, (int) right, (int) bottom);

            unknownIcon.draw(placeholderCanvas);
        }

        return placeholder;
    }

    /**
     * onFile is called only after the copy returns. Any exception goes to onError with its
     * message, which may be null.
     */
    public static void copyFileWithCallback(String source, String destination, ExportCallback callback) {
        try {
            File sourceFile = new File(source);
            File targetFile = new File(destination);

            copyFile(sourceFile, targetFile);

            callback.onFile(targetFile);

        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

    /**
     * Copies through a channel transfer; the target is created or truncated. Both streams are
     * closed by try-with-resources even when the copy fails.
     */
    public static void copyFile(File source, File target) throws IOException {
        try (FileInputStream inStream = new FileInputStream(source);
             FileOutputStream outStream = new FileOutputStream(target)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }

    /**
     * Returns true when the directory is already gone and false for a null or plain file. It stops
     * at the first entry it cannot delete, leaving the rest in place, and succeeds only if the
     * directory itself is removed last.
     */
    public static boolean deleteDirectory(File directory) {
        if (directory == null) {
            return false;
        }
        if (!directory.exists()) {
            return true;
        }
        if (!directory.isDirectory()) {
            return false;
        }
        String[] children = directory.list();
        if (children != null) {
            for (String child : children) {
                File childFile = new File(directory, child);
                if (childFile.isDirectory()) {
                    if (!deleteDirectory(childFile)) {
                        return false;
                    }
                } else if (!childFile.delete()) {
                    return false;
                }
            }
        }
        return directory.delete();
    }

    /**
     * Result is in bytes. Below Android O it is the heap headroom left in this process: maxMemory
     * minus used. From O on it is the system-wide available memory. It returns -1 when no context
     * or ActivityManager is available there.
     */
    public static long getAvailableMemory() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            final Runtime runtime = Runtime.getRuntime();
            final long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory());
            return runtime.maxMemory() - usedMemInMB;
        } else {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            Context context = AppController.getContext();
            if (context != null) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    activityManager.getMemoryInfo(memoryInfo);
                    return memoryInfo.availMem;
                }
            }
        }
        return -1;
    }

    /**
     * Scales by densityDpi over 160 from the system display metrics; at 480 dpi, 10 dp gives 30
     * px.
     */
    public static float dpToPx(float dp) {
        return dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Sends nothing unless all four purchase fields are set. A weekly trial product is logged only
     * as StartTrial; any other product is logged as both a purchase and a Subscribe event.
     */
    public static void trackPurchase() {
        if (price == null || currency == null || productId == null || orderId == null) {
            return;
        }

        if (SkuCatalog.isWeeklyTrial(productId)) {
            logStartTrialEvent();
        } else {
            logPurchaseEvent();
            logSubscribeEvent();
        }
    }

    /**
     * Logs a custom Subscribe event valued at price, carrying the order id and currency code.
     */
    private static void logSubscribeEvent() {
        Bundle params = new Bundle();
        params.putString("fb_order_id", orderId);
        params.putString("fb_currency", currency.getCurrencyCode());
        AppEventsLogger facebookLogger = getFacebookLogger();
        if (facebookLogger != null) {
            facebookLogger.logEvent("Subscribe", price.doubleValue(), params);
        }
    }

    /**
     * Returns null when AppController has no context yet, so every caller checks for null before
     * logging.
     */
    public static AppEventsLogger getFacebookLogger() {
        Context context = AppController.getContext();
        if (context == null) {
            return null;
        }
        return AppEventsLogger.newLogger(context);
    }

    private static void logPurchaseEvent() {
        // The statics are read once into locals so the whole event uses one consistent set of
        // values.
        String trackProductId = productId;
        Currency trackCurrency = currency;
        BigDecimal trackPrice = price;

        AppEventsLogger facebookLogger = getFacebookLogger();
        if (facebookLogger != null) {
            Bundle params = new Bundle();
            Gson gson = new Gson();
            params.putString("fb_content_type", "subscription");
            Map<String, String> products = SkuCatalog.SKU_NAMES;
            // The content id is the catalogue name for the product, or null if the product id is
            // not in SKU_NAMES.
            params.putString("fb_content_id", products.get(trackProductId));

            // every product except the weekly trial
            List<String> contents = new ArrayList<>();
            // Lists the names of every catalogue product except weekly trials, sent as one JSON
            // array string.
            for (Map.Entry<String, String> product : products.entrySet()) {
                if (SkuCatalog.isWeeklyTrial(product.getKey())) {
                    continue;
                }
                contents.add(product.getValue());
            }
            params.putString("fb_content", gson.toJson(contents));
            params.putInt("fb_num_items", 1);

            facebookLogger.logPurchase(trackPrice, trackCurrency, params);
        }
    }

    /**
     * Called only from trackPurchase after its null checks, so currency and price are non-null
     * here.
     */
    private static void logStartTrialEvent() {
        String trackOrderId = orderId;
        Currency trackCurrency = currency;
        BigDecimal trackPrice = price;

        Bundle params = new Bundle();
        params.putString("fb_order_id", trackOrderId);
        params.putString("fb_currency", trackCurrency.getCurrencyCode());

        AppEventsLogger facebookLogger = getFacebookLogger();
        if (facebookLogger != null) {
            facebookLogger.logEvent("StartTrial", trackPrice.doubleValue(), params);
        }
    }

    /**
     * Joins with a forward slash; a filePath that already starts with "/" ends up with a double
     * slash.
     */
    public static String resolvePath(File filesDir, String filePath) {
        return filesDir + String.format("/%s", filePath);
    }

    /**
     * Measures the text at size 90 and scales that size linearly to fit both limits, returning the
     * smaller result. Example: bounds of 180x60 at size 90 with w=90 and h=60 give 90 for height
     * and 45 for width, so 45.
     */
    public static float getTextScale(Paint paint, float w, float h, String text) {
        final float testTextSize = 90f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        float desiredTextHeight = testTextSize * (h / bounds.height());
        float desiredTextWidth = testTextSize * (w / bounds.width());
        return Math.min(desiredTextHeight, desiredTextWidth);
    }

    /**
     * Returns every file and folder below the directory, not the directory itself. The HashSet
     * keeps no order. Unreadable or missing directories give an empty result.
     */
    public static Collection<File> listFilesRecursive(File directory) {
        HashSet<File> files = new HashSet<>();
        if (directory != null && directory.listFiles() != null) {
            for (File file : directory.listFiles()) {
                files.add(file);
                if (file.isDirectory()) {
                    files.addAll(listFilesRecursive(file));
                }
            }
        }
        return files;
    }

    /**
     * Each call creates and destroys its own RenderScript context. The output is a new ARGB bitmap
     * the size of the input, and null or recycled input gives null.
     */
    public static Bitmap blur(Context context, Bitmap image, float v) {
        if (image == null || image.isRecycled()) {
            return null;
        }

        Bitmap outputBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, image);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);

        // ScriptIntrinsicBlur accepts radii above 0 up to 25, so 25 is the strongest single pass.
        scriptIntrinsicBlur.setRadius(v);
        scriptIntrinsicBlur.setInput(inputAllocation);
        scriptIntrinsicBlur.forEach(outputAllocation);
        outputAllocation.copyTo(outputBitmap);

        renderScript.destroy();

        return outputBitmap;
    }

    /**
     * Dark means luma below 75% of full scale. Gray 180 gives 1 - 180/255 ≈ 0.29 > 0.25, so dark;
     * gray 200 gives about 0.22, so not dark.
     */
    public static boolean isDarkColor(int color) {
        return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 > 0.25;
    }

    /**
     * Checks only the first and last rows (the loop names are swapped: x holds a row, y a column).
     * It returns true at the first fully transparent black or opaque white pixel and false for a
     * null bitmap.
     */
    public static boolean hasBorderBackground(Bitmap bitmap) {
        if (bitmap != null) {
            int[] xs = new int[]{0, bitmap.getHeight() - 1};

            for (int x : xs) {
                for (int y = 0; y < bitmap.getWidth(); y++) {
                    if (bitmap.getPixel(y, x) == Color.TRANSPARENT || bitmap.getPixel(y, x) == Color.WHITE) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Below Lollipop there is no Z translation, so a positive elevation only brings the view to
     * the front of its parent.
     */
    public static void setElevation(View view, float elevation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setTranslationZ(elevation);
        } else {
            if (elevation > 0) {
                view.bringToFront();
            }
        }
    }

    /**
     * Only reports low memory on Android N through P (API 24-28); other versions and any failure
     * give false.
     */
    public static boolean isLowMemoryDevice() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return false;
        }

        boolean isLowMemory = false;
        try {
            Context context = AppController.getContext();
            if (context != null) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memInfo);
                    long totalMem = memInfo.totalMem;
                    // Two gibibytes, 2147483648 bytes, counts as low memory, the boundary
                    // included.
                    isLowMemory = totalMem <= 2L * 1024 * 1024 * 1024;
                }
            }
        } catch (Exception ignore) {
        }
        return isLowMemory;
    }

    /**
     * Appends "\n" after every line, so the result ends with a newline even if the input did not.
     * The stream is closed when done.
     */
    public static String readText(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Set by onPurchaseStarted while the user is away for a purchase; ActivityTracker then does
     * not treat leaving the app as going to the background.
     */
    public static volatile boolean purchaseInProgress;

    /**
     * purchaseInProgress is volatile, so a value written on one thread is seen by reads on any
     * other.
     */
    public static void onPurchaseStarted() {
        purchaseInProgress = true;
    }

    public static void onPurchaseFinished() {
        purchaseInProgress = false;
    }

    /**
     * Null or empty input is rejected before the platform email pattern is tried.
     */
    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * At least 6 characters; the text is checked as typed, spaces included.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 6;
    }

    /**
     * "Sandbox/versionName(versionCode) (Android/release; manufacturer; model; sdk)".
     */
    public static String getUserAgent(Context context) throws PackageManager.NameNotFoundException {
        // Locale.US keeps the numbers in ASCII digits whatever the device locale; it throws if the
        // app's own package info cannot be read.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return String.format(Locale.US, "Sandbox/%s(%d) (Android/%s; %s; %s; %d)", info.versionName,
                info.versionCode, Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT);
    }

    /**
     * An Activity counts as alive until it starts finishing or is destroyed; any other context
     * counts as alive if non-null.
     */
    public static boolean isAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    /**
     * True when every pixel is transparent black.
     */
    public static boolean isEmpty(Bitmap bitmap) {
        // A freshly created bitmap has every pixel zero, so sameAs is true only when the size,
        // config and all pixels match it.
        Bitmap empty = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        return bitmap.sameAs(empty);
    }

    /**
     * Every file and folder under the directory, at any depth.
     */
    public static Collection<File> listFiles(File directory) {
        return listFilesRecursive(directory);
    }

    /**
     * Each file is stored under its path relative to basePath, or under its own name when
     * basePath is null. Folders are stored as "name/" entries so empty ones survive unzip.
     */
    public static void zip(File[] files, File zip, String basePath) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)))) {
            for (File file : files) {
                // With basePath the entry name is the file's path relative to it. For a file
                // outside basePath, relativize returns the file's URI unchanged, so the name
                // becomes its absolute path.
                String name = basePath == null
                        ? file.getName()
                        : new File(basePath).toURI().relativize(file.toURI()).getPath();
                if (file.isDirectory()) {
                    // Without basePath, folders are skipped entirely and their contents are not
                    // walked, so the files array must already hold every file to pack.
                    if (basePath != null) {
                        out.putNextEntry(new ZipEntry(name.endsWith("/") ? name : name + "/"));
                        out.closeEntry();
                    }
                    continue;
                }
                out.putNextEntry(new ZipEntry(name));
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
            }
        }
    }

    /**
     * Unpacks every entry into dir, creating folders as needed.
     */
    public static void unzip(File zip, File dir) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entries go in the order they are stored, and a later entry with the same name
                // overwrites an earlier one.
                File target = new File(dir, entry.getName());
                String dirPath = dir.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // Entry names are resolved to canonical paths first. Any entry that would land
                // outside dir, for example through "../", stops the whole unzip with an
                // IOException, while entries written before it remain.
                if (!targetPath.equals(dirPath) && !targetPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Creates parent folders for files whose folder entries were absent from the
                // archive. Reading from in stops at the end of the current entry.
                target.getParentFile().mkdirs();
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
