package sandbox.art.sandbox.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import app.ui.paint.AntialiasedPaint;

/**
 * Each Wave is drawn as a stroked rounded rectangle with its own alpha.
 */
public class Waves
      extends View {

  public ArrayList<Wave> rings = new ArrayList<>();
  public RectF bounds;
  public Paint paint;
  public float waveSpeed;
  public int cornerRadius = 1;
  public int ringSpacing = 1;
  public int startRadius = 1;
  public int endRadius = 1;
  public float waveSpacing;
  public float fadeStep = 0.1f;

  public Waves(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public final void initPaint() {
    paint = new AntialiasedPaint(0);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    for (Wave wave : rings) {
      // One Paint is shared, so the alpha is reset for every ring before it is drawn.
      paint.setAlpha(wave.alpha);
      RectF ringBounds = wave.bounds;
      canvas.drawRoundRect(ringBounds, cornerRadius, cornerRadius, paint);
    }
  }

  public class Wave {
    public RectF bounds;
    /**
     * Passed to Paint.setAlpha, so it is on a 0 to 255 scale.
     */
    public int alpha;

    public Wave(RectF bounds, int alpha) {
      this.bounds = bounds;
      this.alpha = alpha;
    }
  }
}
