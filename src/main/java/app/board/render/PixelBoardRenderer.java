/*
 * Pixel-mode variant of the base renderer that draws the selected color as a highlight bitmap with
 * one pixel per cell, plus a single "!" tile for that color. Binding, refresh and idle each
 * rebuild the "!" tile under the monitor, after maxScale is known. Each frame runs the base
 * pipeline up to computeVisibleRange and lays out the grid. It then rebuilds the highlight bitmap
 * only when overlayCache is dirty, sets its fade alpha and lets PixelFader fade pixels, before
 * updating the flare and sparkle layers.
 */
package app.board.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.board.effects.PixelFader;
import app.board.model.GameColors;
import app.image.AppUtils;
import app.scene.fill.SceneRenderState;
import app.ui.paint.AntialiasedPaint;

import sandbox.art.sandbox.repositories.entities.Board;

public class PixelBoardRenderer extends BoardRenderer {

    public final PixelFader pixelLayer;

    public final AntialiasedPaint pixelPaint;

    public PixelBoardRenderer (GameColors context) {
        super(context);
        this.pixelLayer = new PixelFader();
        this.pixelPaint = new AntialiasedPaint(0);

    }

    @Override
    public void bindBoard (Board board, SceneRenderState state) {
        synchronized (this) {
            super.bindBoard(board, state);
            renderLabelBitmap(state);
        }
    }

    public final void renderPixelBitmap (SceneRenderState state) {

        if (board == null || board.getContent() == null) return;

        // The bitmap is rebuilt only while overlayCache.isDirty is set, and the flag is cleared at
        // the end, so a new selectedColor shows only after the flag is raised again.
        if (state.overlayCache.isDirty) {

            Board.BoardContent content = board.getContent();

            // One bitmap pixel per board cell. Cells whose origin color index is nonzero and
            // equals selectedColor get a highlight point; all others are left as created.
            Bitmap highlightBitmap = Bitmap.createBitmap(
                    content.getWidth(),
                    content.getHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(highlightBitmap);

            pixelPaint.setColor(context.highlight);
            for (int y = 0; y < content.getHeight(); y++) {
                for (int x = 0; x < content.getWidth(); x++) {

                    Board.BoardPixel pixel = content.get(x, y);
                    int targetColor = state.selectedColor;
                    boolean isValid = pixel != null
                        && pixel.getOriginColorIndex() != 0
                        && pixel.getOriginColorIndex() == targetColor;

                    if (isValid) {

                        int screenX = x;
                        int screenY = y;
                        canvas.drawPoint(screenX, screenY, pixelPaint);
                    }
                }
            }
            state.overlayCache.bitmap = highlightBitmap;
            state.overlayCache.isDirty = false;
        }
    }

    /**
     * Builds one square tile the size of a cell at maxScale, filled with the selected palette
     * color and marked with a centered "!", white on dark colors and black otherwise. It returns
     * early when there is no board, the tile rounds to 0 pixels, or getColorByIndex returns -1.
     */
    public final void renderLabelBitmap (SceneRenderState state) {

        if (board == null) return;

        float cellSize = Math.min(state.gestureStart.x / board.getContent().getWidth(), state.gestureStart.y / board.getContent().getHeight());
        int size = Math.round(cellSize * state.scaleState.maxScale);
        if (size == 0) return;

        int targetColor = board.getColorByIndex(state.selectedColor);
        if (targetColor == -1) return;

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        float textSize = AppUtils.getTextScale(this.paint, size * 0.5f, size * 0.5f, "!");

        int textColor = AppUtils.isDarkColor(targetColor)
            ? Color.WHITE
            : Color.BLACK;

        this.paint.setTextSize(textSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setColor(textColor);

        float half = size / 2f;
        float desc = this.paint.descent();
        float asc = this.paint.ascent();
        // Because ascent is negative, shifting half the tile by half of ascent plus descent
        // centers the glyph vertically.
        float center = half - (asc + desc) / 2;

        canvas.drawColor(targetColor);
        canvas.drawText("!", 0, 1, half, center, this.paint);
        state.highlightBitmap = bitmap;
    }

    @Override
    public void draw (SceneRenderState state) {

        synchronized (this) {

            if (!this.ready) return;

            computeScale(state);
            updateContentSize(state);
            computeBaseScale(state);
            clampToBounds(state);
            clampPan(state);
            computeDimAlpha(state);
            computeShade(state);
            buildGridLines(state);
            computeHighlightAlpha(state);
            computeVisibleRange(state);

            state.highlightRenderer.updateAlpha(state);
            gridLayer.layout(state);
            renderPixelBitmap(state);

            // Overlay alpha is the complement of the highlight renderer's alpha, scaled by its
            // progress when selectedColor exceeds 1. Example: alpha 55 and progress 0.5 give 200,
            // then 100.
            int tempAlpha = 255 - state.highlightRenderer.alpha;

            if (state.selectedColor > 1)
                tempAlpha *= state.highlightRenderer.progress;

            state.overlayCache.alpha = tempAlpha;
            pixelLayer.fadeOutPixels(state);
            if (this.extraLayer != null)
                this.extraLayer.updateFlare(state);
            drawOverlay(state);

            state.flags.reset();
        }
    }

    @Override
    public void refresh (SceneRenderState state) {

        synchronized (this) {

            super.refresh(state);
            renderLabelBitmap(state);
        }
    }

    @Override
    public void onIdle (SceneRenderState state) {

        synchronized (this) {

            renderLabelBitmap(state);
        }
    }
}
