/*
 * Label-drawing variant of the base renderer. Binding also hands the board to a TileLabelRenderer,
 * and the paint set here is shared with it as labelPaint. Its frame runs the base pipeline through
 * updateRectVertices, then lays out the grid and draws labels before the flare and sparkle layers.
 * It leaves out the highlight alpha update, selection fill, every-fifth-cell lines and cell
 * animation.
 */
package app.board.render;

import android.graphics.Paint;

import app.board.effects.TileLabelRenderer;
import app.board.model.GameColors;
import app.scene.fill.SceneRenderState;

import sandbox.art.sandbox.repositories.entities.Board;

public class OverlayBoardRenderer extends BoardRenderer {

    public TileLabelRenderer paintLayer;

    public OverlayBoardRenderer (GameColors context) {
        super(context);
        this.paintLayer = new TileLabelRenderer();
    }

    @Override
    public void bindBoard (Board board, SceneRenderState state) {
        synchronized (this) {
            super.bindBoard(board, state);
            this.paintLayer.board = board;

            // Clearing these state caches after binding, as refresh does too, leaves no labels
            // made for an earlier board or scale.
            state.equationLabels = null;
            state.labelCache = null;
        }
    }

    @Override
    public void setPaint (Paint paint) {

        synchronized (this) {
            this.paint = paint;
        }

        this.paintLayer.labelPaint = paint;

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
            updateRectVertices(state);

            gridLayer.layout(state);
            paintLayer.renderLabels(state);
            if (this.extraLayer != null) this.extraLayer.updateFlare(state);
            drawOverlay(state);

            state.flags.reset();
        }
    }

    @Override
    public void refresh (SceneRenderState state) {

        synchronized (this) {

            super.refresh(state);
            state.equationLabels = null;
            state.labelCache = null;
        }
    }
}
