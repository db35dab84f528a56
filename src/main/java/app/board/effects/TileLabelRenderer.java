/*
 * Renders each label string used by the board content into its own square tile bitmap at the
 * current zoom, then stores the labels and that bitmap cache in the scene state. Work happens only
 * when the cache is not built yet, the board, paint and content exist, the board has cells and
 * zoom exceeds 1. The shared labelPaint is reconfigured in place before drawing.
 */
package app.board.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.ArrayMap;

import java.util.Collections;

import app.image.AppUtils;
import app.scene.fill.EquationLabels;
import app.scene.fill.SceneRenderState;

import sandbox.art.sandbox.repositories.entities.Board;

public class TileLabelRenderer {
    public volatile Board board;
    public volatile Paint labelPaint;

    public void renderLabels(SceneRenderState state) {
        // Both being set means this state's cache is already built.
        if (state.equationLabels != null && state.labelCache != null) {
            return;
        }

        Board board = this.board;
        if (board == null || labelPaint == null) {
            return;
        }

        Board.BoardContent content = board.getContent();
        if (content == null) {
            return;
        }

        int w = content.getWidth();
        int h = content.getHeight();
        if (w == 0 || h == 0) return;

        if (state.scaleState.currentScale <= 1) {
            return;
        }

        // Tile size in pixels at the current scale
        int tileSize = Math.round(Math.min(state.gestureStart.x / w, state.gestureStart.y / h) * state.scaleState.currentScale);
        // E.g. gestureStart (1000, 800) on a 50 by 40 board at scale 2 gives min(20, 20) × 2 = 40;
        // a size of 0 stops here because createBitmap rejects zero dimensions.
        if (tileSize == 0) {
            return;
        }

        EquationLabels equationLabels = new EquationLabels(content);
        Canvas canvas = new Canvas();

        // The text is fitted to the sample "99+99" within 0.9 of the tile on API 21 and later,
        // where negative letter spacing is available, and within 0.75 below that.
        float textSize = AppUtils.getTextScale(labelPaint, tileSize * (Build.VERSION.SDK_INT >= 21 ? 0.9f : 0.75f),
                tileSize * (Build.VERSION.SDK_INT >= 21 ? 0.9f : 0.75f), "99+99");
        labelPaint.setTextSize(textSize);
        if (Build.VERSION.SDK_INT >= 21) {
            labelPaint.setLetterSpacing(-0.0624f);
        }
        labelPaint.setTextAlign(Paint.Align.CENTER);

        ArrayMap<String,Bitmap> cache = new ArrayMap<>();
        for (String use : Collections.unmodifiableSet(equationLabels.usedLabels)) {
            Bitmap bm = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bm);
            // The baseline is the centre minus half of descent plus ascent; ascent is negative, so
            // the text ends up vertically centred in the tile.
            canvas.drawText(use, 0, use.length(), tileSize / 2,
                    tileSize / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2f, labelPaint);
            cache.put(use, bm);
        }

        state.equationLabels = equationLabels;
        state.labelCache = cache;
    }
}
