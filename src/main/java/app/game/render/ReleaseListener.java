/*
 * Runs when a brush animation finishes. If the board render state still holds a selection, it
 * paints at the last recorded touch point; otherwise it only reports that the board changed.
 */
package app.game.render;

import android.graphics.PointF;

import app.game.render.anim.OnFinishCallback;

public final class ReleaseListener implements OnFinishCallback {
    public final BrushTool controller;

    public ReleaseListener(BrushTool brushTool) {
        this.controller = brushTool;
    }

    @Override
    public final void onFinish() {
        BrushTool brushTool = this.controller;
        if (brushTool.sceneState.boardRenderState.hasSelection()) {
            PointF pointF = brushTool.sceneState.lastTouch;
            brushTool.paintAt(pointF.x, pointF.y);
        } else {
            brushTool.notifyBoardChanged();
        }
    }
}
