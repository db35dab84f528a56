/*
 * Renders a mask of the board pixels whose origin color index matches a chosen one. The work runs
 * on an AsyncTask background thread, and the bitmap comes back on the main thread. startHighlight
 * needs board and renderState set first. The finished bitmap lands in the bitmap field and each
 * registered callback is told. updateAlpha separately derives the mask's draw alpha from the
 * progress field and the scene zoom.
 */
package app.scene.fill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.board.model.GameColors;
import app.ui.paint.AntialiasedPaint;
import sandbox.art.sandbox.repositories.entities.Board;

public class HighlightRenderer {
    public final Canvas canvas = new Canvas();
    public final List<Callback<Void>> callbacks = new ArrayList<>();
    public HighlightTask task;
    public boolean isCancelledFlag;
    public volatile int alpha = 0;
    public volatile float progress = 0.0f;
    public volatile Board board;
    public volatile Bitmap bitmap;
    public int colorIndex;
    public volatile GameColors renderState;
    public final Paint paint = new AntialiasedPaint(0);

    public HighlightRenderer() {
    }

    // Draws the pixels of one origin color into a board-sized bitmap off the main thread.
    public static class HighlightTask extends AsyncTask<Object, Void, Bitmap> {
        public final HighlightRenderer renderer;

        public HighlightTask(HighlightRenderer highlightRenderer) {
            this.renderer = highlightRenderer;
        }

        @Override
        public Bitmap doInBackground(Object... params) {
            Canvas canvas = (Canvas) params[0];
            Paint paint = (Paint) params[1];
            Board board = (Board) params[2];
            // Parameters must come in the order startHighlight passes them: canvas, paint, board,
            // then the color index as an Integer.
            int intValue = ((Integer) params[3]).intValue();
            Board.BoardContent content = board.getContent();
            int width = content.getWidth();
            int height = content.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            // The shared canvas now draws into the new bitmap, cleared to transparent; each board
            // cell becomes one bitmap pixel.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            paint.setColor(this.renderer.renderState.highlight);
            for (int i = 0; i < height; i++) {
                for (int i2 = 0; i2 < width; i2++) {
                    Board.BoardPixel pixel = content.get(i2, i);
                    // Index 0 never matches, even when 0 is requested. Cancellation is checked
                    // only at matching pixels, and a cancelled task returns null.
                    if (pixel.getOriginColorIndex() != 0 && pixel.getOriginColorIndex() == intValue) {
                        if (isCancelled()) {
                            return null;
                        }
                        canvas.drawRect((float) i2, (float) i, (float) (i2 + 1), (float) (i + 1), paint);
                    }
                }
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // AsyncTask skips onPostExecute after a cancel, so the bitmap and callbacks change
            // only for finished runs.
            this.renderer.bitmap = bitmap;
            for (Callback<Void> callback : this.renderer.callbacks) {
                callback.accept(null);
                timber.log.Timber.d("Highlight listener fired");
            }
        }
    }

    public void updateAlpha(SceneRenderState sceneRenderState) {
        // The zoom factor ramps from 0 to 1 as scale progress goes from 0.3 to 0.5. With the 1 to
        // 5.5 scale, zoom 2.8 gives progress 0.4 and a factor of about 0.5, so a progress of 1
        // yields an alpha of about 128.
        this.alpha = Math.round(this.progress * ((float) 255) * 1.0f * (Math.min(0.19999999f, Math.max(0.0f, sceneRenderState.scaleState.getProgress() - 0.3f)) / 0.19999999f));
    }

    public void cancelHighlight(boolean markCancelled) {
        // Does nothing when no task exists or the task has finished; the flag is set only when a
        // running task was actually cancelled.
        if (this.task != null && this.task.getStatus() != AsyncTask.Status.FINISHED) {
            this.task.cancel(true);
            this.task = null;
            if (markCancelled) {
                this.isCancelledFlag = true;
            }
        }
    }

    public final void startHighlight(int colorIndex) {
        // Each call creates a new task, since an AsyncTask can run only once; the board is read at
        // call time.
        this.task = new HighlightTask(this);
        this.task.execute(this.canvas, this.paint, this.board, Integer.valueOf(colorIndex));
    }
}
