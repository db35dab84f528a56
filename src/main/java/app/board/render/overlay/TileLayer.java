/*
 * Draws cached number-label bitmaps over the board cells in the rectangle from downPoint to
 * upPoint. Each cell is a square of side waveMinRadius measured from waveState's origin. Cells
 * with origin color 0, cells already painted correctly and cells without a label or cached bitmap
 * are skipped, and the shared paint's alpha is set to highlightAlpha.
 */
package app.board.render.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.scene.fill.SceneRenderState;

import sandbox.art.sandbox.repositories.entities.Board;

public class TileLayer implements OverlayLayer {
    public final Board board;
    public final Paint paint;

    public final RectF bounds;

    public TileLayer(Board board, Paint paint) {
        this.board = board;
        this.paint = paint;
        this.bounds = new RectF();
    }

    @Override
    public void draw(Canvas canvas, SceneRenderState state) {
        // state.pixelBuffers itself must be non-null, because it is read inside this check.
        boolean validData = board != null &&
                paint != null &&
                state.equationLabels != null &&
                state.labelCache != null &&
                state.pixelBuffers.highlightAlpha != 0 &&
                state.downPoint != null && state.upPoint != null;

        if (!validData) return;

        this.paint.setAlpha(state.pixelBuffers.highlightAlpha);

        // Loops start at the truncated down point and stop before the up point, so 2.7 to 5.0
        // visits 2, 3 and 4. Board access is not range-checked here, so the rectangle must lie on
        // the board.
        for (float x = (int) state.downPoint.x; x < state.upPoint.x; x++) {
            for (float y = (int) state.downPoint.y; y < state.upPoint.y; y++) {
                Board.BoardPixel pixel = board.getContent().get((int) x, (int) y);
                if (pixel.getOriginColorIndex() == 0) {
                    continue;
                }
                // Skip pixels the user already painted correctly
                if (pixel.isOverwritten() && pixel.getOriginColorIndex() == pixel.getUserColorIndex()) {
                    continue;
                }
                String equation = state.equationLabels.getLabel((int) x, (int) y);

                if (equation == null) {
                    continue;
                }

                // Bitmaps are shared by label text, so cells with the same label reuse one image.
                Bitmap bitmap = state.labelCache.get(equation);

                if (bitmap == null) {
                    continue;
                }
                // With waveState.x = 10 and a cell size of 20, column 3 starts at 10 + 3 × 20 =
                // 70.
                float finalX = state.waveState.x + x * state.waveMinRadius;
                float finalY = state.waveState.y + y * state.waveMinRadius;
                bounds.set(finalX, finalY, finalX + state.waveMinRadius, finalY + state.waveMinRadius);
                canvas.drawBitmap(bitmap, null, bounds, paint);
            }
        }
    }
}
