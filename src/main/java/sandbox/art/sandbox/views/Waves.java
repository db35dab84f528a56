/*
 * Draws rounded-rectangle outlines, one for each Wave in rings, each with its own bounds and
 * alpha. onSizeChanged works out the starting rectangle, inset by half of extraWidth and
 * extraHeight. onDraw strokes every ring with the shared paint and corner radius.
 */
package sandbox.art.sandbox.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import app.ui.paint.AntialiasedPaint;

public class Waves
      extends View {

  public ArrayList<Wave> rings = new ArrayList<>();
  public RectF bounds;
  public Paint paint;
  public float waveSpeed;
  public int radius = 1;
  public int ringSpacing = 1;
  public int startRadius = 1;
  public int endRadius = 1;
  public float waveSpacing;
  public float scaleStep = 0.1f;
  /**
   * Room around the button on each axis; a ring grows into half of it on every side.
   */
  public int extraWidth;
  public int extraHeight;
  public float maxExpandX;
  public float maxExpandY;
  public long duration = 700;

  public Waves(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  /**
   * Stroke style draws outlines only; anti-aliasing is switched on again after AntialiasedPaint(0)
   * is created.
   */
  public final void initPaint() {
    paint = new AntialiasedPaint(0);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
  }

  /**
   * The rings start at the button's outline, which sits centred in this view.
   */
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    maxExpandX = extraWidth / 2f;
    maxExpandY = extraHeight / 2f;
    // For a 300x200 view with extraWidth 100 and extraHeight 60, the bounds are (50, 30, 250,
    // 170).
    bounds = new RectF(maxExpandX, maxExpandY, w - maxExpandX, h - maxExpandY);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    for (Wave wave : rings) {
      // The shared paint's alpha, from 0 to 255, is reset for each ring.
      paint.setAlpha(wave.alpha);
      RectF ringBounds = wave.bounds;
      // Each ring is drawn at its own bounds, not at the view's bounds field, with corner radius
      // radius.
      canvas.drawRoundRect(ringBounds, radius, radius, paint);
    }
  }

  public class Wave {
    public RectF bounds;
    public int alpha;

    public Wave(RectF bounds, int alpha) {
      this.bounds = bounds;
      this.alpha = alpha;
    }
  }
}
