/*
 * Live wallpaper that shows a decoded image. When an engine is created, the service reads a file
 * path from the "Settings" preferences and loads the file's bytes. It decodes them as a still
 * bitmap when the path ends in ".png", and as a WebP animation otherwise, initializing Fresco
 * first. The resulting FrameAnimation goes to a WallpaperEngine. The engine shares the service's
 * screen size, frameDelayMs and wallpaperBitmap. It recomputes scale and a blurred backdrop bitmap
 * whenever the surface changes, and posts or removes its draw runnable as visibility changes.
 */
package sandbox.art.sandbox.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import com.microsoft.appcenter.crashes.Crashes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.image.AppUtils;
import app.ui.paint.AntialiasedPaint;
import app.wallpaper.render.FrameAnimation;
import app.wallpaper.render.WallpaperDrawRunnable;
import app.wallpaper.decode.BitmapFrameDecoder;
import app.wallpaper.decode.WebPFrameDecoder;

import sandbox.art.sandboyksksb.R;

public class LiveWallpaperService extends WallpaperService {
    public int backgroundColor;

    public int screenWidth;

    public int screenHeight;
    /**
     * 1000 / 30 truncates to 33 ms per frame.
     */
    public long frameDelayMs = (long) (1000.0f / 30);

    public Bitmap wallpaperBitmap;

    @Override
    public Engine onCreateEngine() {
        backgroundColor = ContextCompat.getColor(this, R.color.wallpaper_background);

        // Display metrics serve as the size until onSurfaceChanged replaces them with the
        // surface's real size.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        final Context appContext = getApplicationContext();
        final SharedPreferences sharedPreferences = appContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        final String wallpaperPath = sharedPreferences.getString("wallpaper_path", "");

        final File wallpaperFile = new File(wallpaperPath);
        byte[] wallpaperBytes = null;

        try (final InputStream wallpaperInputStream = new FileInputStream(wallpaperFile)) {
            wallpaperBytes = AppUtils.readFully(wallpaperInputStream);
        } catch (IOException exception) {
            // A failed read is only reported, and wallpaperBytes stays null.
            Crashes.trackError(exception);
        }

        // The format is chosen by a case-sensitive suffix alone; every other path goes to the WebP
        // decoder.
        final boolean isPng = wallpaperFile.getAbsolutePath().endsWith(".png");

        FrameAnimation wallpaperAnimation;

        if (isPng) {
            wallpaperAnimation = new FrameAnimation();
            wallpaperAnimation.decoder = new BitmapFrameDecoder(wallpaperBytes);
            wallpaperAnimation.loadFrames();

            // A still image never needs a redraw
            frameDelayMs = Integer.MAX_VALUE;
        } else {
            if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
                com.facebook.drawee.backends.pipeline.Fresco.initialize(getApplicationContext());
            }
            wallpaperAnimation = new FrameAnimation();
            // Without bytes no decoder is set and loadFrames is skipped.
            if (wallpaperBytes != null) {
                wallpaperAnimation.decoder = new WebPFrameDecoder(wallpaperBytes);
                wallpaperAnimation.loadFrames();
            }
        }

        return new WallpaperEngine(wallpaperAnimation);
    }

    /**
     * Inner engine that reads and writes the enclosing service's screen size and wallpaperBitmap.
     */
    public class WallpaperEngine extends Engine {

        public boolean visible;

        public FrameAnimation wallpaperModel;
        public Handler handler;

        public final Paint paint;

        public SurfaceHolder surfaceHolder;
        public Runnable drawRunnable = new WallpaperDrawRunnable(this);

        public float scale;

        /**
         * Anti-aliasing, dithering and bitmap filtering are switched off, so scaled frames keep
         * hard pixel edges. updateScale here still uses the display-metrics size from
         * onCreateEngine.
         */
        public WallpaperEngine(FrameAnimation frameAnimation) {
            super();
            wallpaperModel = frameAnimation;
            handler = new Handler();
            paint = new AntialiasedPaint(0);
            paint.setAntiAlias(false);
            paint.setDither(false);
            paint.setFilterBitmap(false);

            updateScale();
        }

        /**
         * Margin that centers a scaled sprite along one axis, or 0 when the sprite fills or
         * overflows it. For a 1080 screen, a 32 sprite and scale 22.5, the sprite spans 720 and
         * the offset is 180.
         */
        public final float centerOffset(final int screenOffset, final int spriteOffset, final float scale) {
            float offset = 0f;

            if (screenOffset > spriteOffset * scale) {
                final float spriteOffsetScaled = spriteOffset * scale;
                offset = (screenOffset - spriteOffsetScaled) / 2;
            }

            return offset;
        }

        public LiveWallpaperService getService() {
            return LiveWallpaperService.this;
        }

        /**
         * Starts the reloaded frames again from the first one.
         */
        public final void restartAnimation() {
            wallpaperModel.index = 0;
            wallpaperModel.frameStartTime = System.currentTimeMillis();
        }

        /**
         * Fits the first frame inside the screen; scale keeps its previous value when there are no
         * frames or the first frame's bitmap is gone.
         */
        public void updateScale() {
            if (wallpaperModel == null || wallpaperModel.frameCount() <= 0) {
                return;
            }

            final Bitmap frameOne = wallpaperModel.firstFrame().bitmap.get();
            if (frameOne != null) {
                final int width = frameOne.getWidth();
                final int height = frameOne.getHeight();

                scale = Math.min((float) screenWidth / width, (float) screenHeight / height);
            }
        }

        public final void updateWallpaperBitmap() {
            // Cleared first, so every early return leaves null rather than a bitmap from an older
            // size.
            wallpaperBitmap = null;
            final FrameAnimation.Frame frame = wallpaperModel.firstFrame();
            if (frame == null) {
                return;
            }
            final Bitmap bitmap = frame.bitmap.get();
            if (bitmap == null || bitmap.isRecycled() || AppUtils.isEmpty(bitmap)) {
                return;
            }

            // Frame-pixel size that covers the whole screen once it is drawn at scale. For a
            // 1080x1920 screen and a 32x48 frame, scale is 33.75 and the request is 32x57, rounded
            // up so it never falls a pixel short.
            final int scaledWidth = (int) Math.ceil(screenWidth / scale);
            final int scaledHeight = (int) Math.ceil(screenHeight / scale);
            final Bitmap scaledBitmap = AppUtils.scaleBitmap(bitmap, scaledWidth, scaledHeight, false, false);
            wallpaperBitmap = AppUtils.blurBitmap(getApplicationContext(), scaledBitmap);
        }

        @Override
        public void onCreate(final SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Drops any queued draw so nothing runs on this engine after destruction.
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
            super.onSurfaceChanged(holder, format, width, height);

            // Writes the service fields. updateScale must run before updateWallpaperBitmap, which
            // divides by the new scale.
            screenWidth = width;
            screenHeight = height;

            updateScale();
            updateWallpaperBitmap();
        }

        @Override
        public void onVisibilityChanged(final boolean visible) {
            this.visible = visible;
            if (visible) {
                // Draws are posted only while visible; hiding removes any queued draw.
                handler.post(drawRunnable);
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }
    }
}
