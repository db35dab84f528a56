/*
 * One step of the live wallpaper draw loop. Each run picks the current frame, advances the frame
 * index once that frame's duration has passed, and draws the background color, the optional
 * wallpaper bitmap and the frame centered on a scaled canvas. It then posts itself again after
 * frameDelayMs. If the frame bitmap is gone, it reloads the frames and posts itself at once.
 */
package app.wallpaper.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.microsoft.appcenter.analytics.Analytics;

import sandbox.art.sandbox.wallpaper.LiveWallpaperService;

public final class WallpaperDrawRunnable implements Runnable {
    public final LiveWallpaperService.WallpaperEngine engine;

    public WallpaperDrawRunnable(LiveWallpaperService.WallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        LiveWallpaperService service = engine.getService();
        // When the wallpaper is hidden or has no frames, nothing is re-posted, so the loop stops
        // until something posts it again.
        if (engine.visible && engine.wallpaperModel.frameCount() > 0) {
            FrameAnimation animation = engine.wallpaperModel;
            FrameAnimation.Frame frame;
            if (animation.frameCount() == 0) {
                frame = null;
            } else {
                // The frame to draw is taken before the index advances, so the new frame first
                // shows on the next run.
                frame = animation.frames.get(animation.index);
                // advance once the current frame has been shown for its duration
                if (animation.frameStartTime + animation.frames.get(animation.index).durationMs <= System.currentTimeMillis()) {
                    if (animation.index < animation.frames.size() - 1) {
                        animation.index++;
                    } else {
                        // Past the last frame playback wraps; with 3 frames, index 2 goes back to
                        // 0.
                        animation.index = 0;
                    }
                    animation.frameStartTime = System.currentTimeMillis();
                }
            }
            Bitmap bitmap = frame.bitmap.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                Canvas canvas = engine.surfaceHolder.lockCanvas();
                if (canvas != null) {
                    try {
                        canvas.save();
                        float scale = engine.scale;
                        canvas.scale(scale, scale);
                        canvas.drawColor(service.backgroundColor);
                        Bitmap background = service.wallpaperBitmap;
                        if (background != null) {
                            canvas.drawBitmap(background, 0.0F, 0.0F, engine.paint);
                        }
                        float left = engine.centerOffset(service.screenWidth, bitmap.getWidth(), engine.scale);
                        float top = engine.centerOffset(service.screenHeight, bitmap.getHeight(), engine.scale);
                        float frameScale = engine.scale;
                        // The canvas is already scaled, so left and top are divided by the scale
                        // to land at those screen pixels.
                        canvas.drawBitmap(bitmap, left / frameScale, top / frameScale, engine.paint);
                        canvas.restore();
                    } finally {
                        try {
                            // Runs in finally so the canvas is posted even if drawing throws; a
                            // surface released meanwhile is only logged.
                            engine.surfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (IllegalStateException e) {
                            Analytics.trackEvent("WALLPAPER_SURFACE_RELEASED");
                        }
                    }
                }
                // Removing first keeps at most one draw pending on the handler.
                engine.handler.removeCallbacks(engine.drawRunnable);
                engine.handler.postDelayed(engine.drawRunnable, service.frameDelayMs);
            } else {
                // the frame bitmap is gone: decode the frames again and redraw at once
                engine.wallpaperModel.loadFrames();
                engine.restartAnimation();
                engine.handler.removeCallbacks(engine.drawRunnable);
                engine.handler.postDelayed(engine.drawRunnable, 0L);
            }
        }
    }
}
