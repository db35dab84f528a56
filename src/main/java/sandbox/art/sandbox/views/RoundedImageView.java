/*
 * An image view clipped to a rounded rectangle with radius cornerRadius. updateClipPath rebuilds
 * the path from the current size and radius and is called on measure, on size change and from
 * setRadius; it skips the rebuild when nothing has changed. onDraw clips only when the radius is
 * positive and a path exists.
 */
package sandbox.art.sandbox.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView
      extends AppCompatImageView {
  public float cornerRadius;
  public Path clipPath;
  public int viewWidth;
  public int viewHeight;
  public float lastRadius;

  public RoundedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setLayerType(LAYER_TYPE_SOFTWARE, null);
  }

  public final void updateClipPath() {
    int width = getWidth();
    int height = getHeight();
    // On a first call with zero size and zero radius this returns without building a path, which
    // onDraw treats as no clipping.
    if (cornerRadius == lastRadius && viewWidth == width && viewHeight == height) {
      return;
    }
    clipPath = new Path();
    RectF rect = new RectF(0, 0, width, height);
    // The clockwise path covers the whole view.
    clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
    viewWidth = width;
    viewHeight = height;
    lastRadius = cornerRadius;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (cornerRadius > 0 && clipPath != null) {
      canvas.clipPath(clipPath);
    }

    super.onDraw(canvas);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    updateClipPath();
  }

  public void setRadius(float radius) {
    cornerRadius = radius;
    updateClipPath();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateClipPath();
  }
}
