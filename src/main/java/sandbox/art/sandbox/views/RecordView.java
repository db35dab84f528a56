/*
 * Shows a record's frames. refresh submits a RecordPixelRunnable to a single-thread executor
 * through scheduleRender when frames remain or loop is set. finishRecord shows the next frame from
 * a WebPAnimatedDecoder, posts a RecordFrameRunnable after that frame's duration and runs a
 * RecordFinishRunnable on the UI thread. release stops this work and reset makes the view usable
 * again; reset must run first, because the executor starts null. onDraw shows currentFrame scaled
 * to fit the board, or a faint placeholder image while there is no frame.
 */
package sandbox.art.sandbox.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import app.ui.listeners.RecordFinishRunnable;
import app.ui.listeners.RecordFrameRunnable;
import app.ui.listeners.RecordPixelRunnable;
import app.ui.paint.AntialiasedPaint;
import app.ui.TimedFrame;
import app.animation.webp.WebPAnimatedDecoder;

import sandbox.art.sandbox.repositories.entities.Board;

public class RecordView
      extends View {
  public PlaybackFrame currentFrame;
  public boolean loop;
  public RecordListener recordListener;
  public WebPAnimatedDecoder frameSource;
  public List<TimedFrame> frames;
  public int frameIndex;
  public Handler handler;
  public Runnable frameRunnable;
  public boolean rendering;
  public Board board;
  public ExecutorService executor;
  public Paint placeholderPaint;
  /**
   * -1 means not yet known; onDraw skips the matching drawing until onSizeChanged sets these
   * values.
   */
  public float viewWidth = -1, viewHeight = -1, scale = -1;
  public Context context;
  /**
   * Volatile, so a change made on one thread is seen by the others.
   */
  public volatile boolean stopped;
  public Bitmap placeholderImage = null;
  public Bitmap lastFrame;
  public boolean canStart = false;

  public RecordView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    this.context = context;
    placeholderPaint = new AntialiasedPaint(0);
  }

  public void refresh() {
    synchronized (this) {
      // && binds tighter than ||, so loop alone is enough; otherwise frames must be non-empty and
      // frameIndex still inside them. The lock stops two callers from both seeing rendering as
      // false.
      if (frames.size() > 0 && frames.size() > frameIndex || loop) {
        if (!rendering) {
          scheduleRender();
        }
      }
    }

  }

  public final void scheduleRender() {
    if (stopped) return;
    // Set before submitting, so refresh schedules no second render while this flag is set.
    rendering = true;
    if (frameRunnable == null) {
      frameRunnable = new RecordPixelRunnable(this);
    }
    if (handler == null) {
      // new Handler() binds to the calling thread's Looper, so the first call must come from a
      // thread that has one.
      handler = new Handler();
    }

    if (executor != null) {
      try {
        // Work rejected after shutdownNow is dropped silently, and with no executor nothing runs.
        executor.execute(frameRunnable);
      } catch (RejectedExecutionException ignored) {

      }
    }
  }

  public final void finishRecord() {
    if (frameSource != null) {
      final WebPAnimatedDecoder.Frame webPframe = frameSource.nextFrame();
      // currentFrame must already exist; its bitmap is replaced by the decoded one.
      currentFrame.bitmap = webPframe.bitmap;
      ((Activity)context).runOnUiThread(this::invalidate);
      // frameRunnable now refers to the posted callback, so release removes this callback.
      frameRunnable = new RecordFrameRunnable(this);
      if (handler == null) {
        handler = new Handler();
      }
      handler.postDelayed(frameRunnable, webPframe.durationMs);
    }

    ((Activity)context).runOnUiThread(new RecordFinishRunnable(this));
  }

  public void release() {
    stopped = true;
    if (handler != null && frameRunnable != null) {
      handler.removeCallbacks(frameRunnable);
    }
    if (executor != null) {
      // shutdownNow also interrupts a task that is running.
      executor.shutdownNow();
    }
  }

  /**
   * Undoes release, so the record can be rendered again.
   */
  public void reset() {
    stopped = false;
    rendering = false;
    // A new executor is made only when none exists or release has shut the old one down.
    if (executor == null || executor.isShutdown()) {
      executor = Executors.newSingleThreadExecutor();
    }
  }

  public void setListener(RecordListener listener) {
    this.recordListener = listener;
  }

  public boolean getCanStart() {
    return canStart;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The frame is drawn only once scale is known, which needs a board at the last size change.
    if (currentFrame != null && scale != -1) {
      if (currentFrame.bitmap != null && !currentFrame.bitmap.isRecycled()) {
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawBitmap(currentFrame.bitmap, 0, 0, currentFrame.paint);
        canvas.restore();
      }
    } else if (placeholderImage != null && !placeholderImage.isRecycled()) {
      if (viewHeight != -1 && viewWidth != -1) {
        // Fits the placeholder inside the view: a 300x600 view over a 100x100 image gives min(3,
        // 6) = 3.
        float imageScale =
              Math.min(viewWidth / placeholderImage.getWidth(), viewHeight / placeholderImage.getHeight());
        // Alpha 51 of 255 is a fifth of full opacity.
        placeholderPaint.setAlpha((int)Math.round(51f));
        canvas.save();
        canvas.scale(imageScale, imageScale);
        canvas.drawBitmap(placeholderImage, 0, 0, placeholderPaint);
        canvas.restore();
      }
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    viewHeight = h;

    if (board != null) {
      Board.BoardContent content = board.getContent();
      // This scale fits the board content inside the view; the board must be set before the size
      // change for it to apply.
      scale = Math.min(viewWidth / content.getWidth(), viewHeight / content.getHeight());
    }
  }

  public void setPlaceholderImage(Bitmap image) {
    placeholderImage = image;
    invalidate();
  }

  public interface RecordListener {

  }

  public class PlaybackFrame {
    public Bitmap bitmap;
    public Paint paint;

    public PlaybackFrame(int width, int height, Bitmap backgroundImage) {
      this.paint = new AntialiasedPaint(0);
      // An ARGB_8888 bitmap of the given size, with the background, when given, drawn at its
      // top-left corner.
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas bitmapCanvas = new Canvas(bitmap);
      if (backgroundImage != null) {
        bitmapCanvas.drawBitmap(backgroundImage, 0, 0, paint);
      }
    }
  }
}
