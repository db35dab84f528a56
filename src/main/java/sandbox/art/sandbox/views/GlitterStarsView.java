/*
 * Draws animated glitter over a board. startAnimation builds the render state once from the board
 * and UIEffect, then starts an endless ValueAnimator whose update listener is a
 * GlitterAnimationListener. Each draw pass writes the current view size into the shared
 * SceneRenderState, then updates and draws the flare layer and the sparkle layer where each
 * exists. setBoard and setUIEffect must be called first, or startAnimation does nothing; detaching
 * cancels the animator and reattaching restarts it.
 */
package sandbox.art.sandbox.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.board.effects.FlareUpdater;
import app.board.effects.SparkleEffect;
import app.board.render.overlay.MaskOverlayLayer;
import app.board.render.overlay.PieceLayer;
import app.scene.fill.ColumnBuffer;
import app.scene.fill.SceneRenderState;
import app.scene.fill.TileRenderData;
import app.ui.listeners.GlitterAnimationListener;
import app.ui.paint.AntialiasedPaint;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.UIEffect;

public class GlitterStarsView
      extends View {
  public SceneRenderState renderState;
  public FlareUpdater flareUpdater;
  public SparkleEffect resourceUpdater;
  public ValueAnimator animator;
  public Board board;
  public MaskOverlayLayer flareRenderer;
  public PieceLayer resourceRenderer;
  public UIEffect effect;

  public GlitterStarsView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean isAnimating() {
    // isStarted also covers an animator that is still in its start delay.
    return animator != null && (animator.isStarted() || animator.isRunning());
  }

  public void startAnimation() {
    if (effect == null || board == null) {
      return;
    }
    // A running animation is not restarted, so repeated calls never add a second animator.
    if (isAnimating()) return;

    // The render state and layers are built on the first start only and reused afterwards.
    if (renderState == null) {
      renderState = new SceneRenderState(null);
      // The smaller of the two view-to-board ratios: a 600x400 view over a 30x20 board gives
      // min(20, 20) = 20.
      renderState.waveMinRadius = Math.min(
          (float)getWidth() / board.getContent().getWidth(),
          (float)getHeight() / board.getContent().getHeight()
      );

      // The sparkle parts exist only when the effect lists resource URLs, and the flare parts only
      // when it has a flare effect; draw skips whichever is null.
      if (!effect.getResourcesUrls().isEmpty()) {
        renderState.tileData = new ColumnBuffer(16);
        resourceUpdater = new SparkleEffect(effect);
        resourceRenderer = new PieceLayer();
      }

      if (effect.getFlareEffect() != null) {
        renderState.highlightData = new TileRenderData(16);
        flareUpdater = new FlareUpdater(effect.getFlareEffect(), board);
        flareRenderer = new MaskOverlayLayer(board, new AntialiasedPaint(0));
      }
    }

    // Repeats without end until the view is detached from its window.
    animator = ValueAnimator.ofInt(Integer.MIN_VALUE, Integer.MAX_VALUE);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setRepeatMode(ValueAnimator.RESTART);
    animator.addUpdateListener(new GlitterAnimationListener(this));
    animator.start();
  }

  /**
   * Fades the stars in once the record has finished, then starts them.
   */
  public void startAppearAnimation() {
    setAlpha(0f);
    animate().alpha(1f).setDuration(300).start();
    startAnimation();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Restarts only an animator that existed before, which onDetachedFromWindow cancelled.
    if (animator != null && !isAnimating()) {
      startAnimation();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (animator != null) {
      animator.cancel();
    }
    super.onDetachedFromWindow();
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);

    if (renderState == null) {
      return;
    }

    // Updated before every pass so the layers work with the current size.
    renderState.viewSize.height = getHeight();
    renderState.viewSize.width = getWidth();

    // The flare is drawn first, so the sparkles are painted over it.
    if (flareRenderer != null) {
      flareUpdater.updateFlare(renderState);
      flareRenderer.draw(canvas, renderState);
    }
    if (resourceRenderer != null) {
      resourceUpdater.updateSparkles(renderState, board);
      resourceRenderer.draw(canvas, renderState);
    }
  }

  public void setBoard(Board board) {
    this.board = board;
  }

  public void setUIEffect(UIEffect effect) {
    this.effect = effect;
  }
}
