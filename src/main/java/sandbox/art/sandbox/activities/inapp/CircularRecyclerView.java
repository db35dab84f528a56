/*
 * Draws a horizontal item list twice so that its left half appears desaturated and its right half
 * in full color, and reports itself as not horizontally scrollable. A saturation-zero color filter
 * on one paint grays the first full pass in dispatchDraw. onLayout keeps the right-half rectangle
 * that bounds the second, unfiltered pass in step with the view size. Once an item transformation
 * is set, each attached child is handed to it after every scroll change and every layout request.
 */
package sandbox.art.sandbox.activities.inapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.paint.AntialiasedPaint;
import app.ui.carousel.CarouselItemTransformation;
import app.ui.carousel.CarouselTransformer;

public class CircularRecyclerView extends RecyclerView {

   /**
    * Stays unused until set; onScrollChanged and requestLayout both return early while it is null.
    */
   public CarouselItemTransformation itemTransformation;
   /**
    * Size seen at the previous layout; starting at zero means the first layout with a nonzero size
    * builds rightHalf.
    */
   public int lastWidth;
   public int lastHeight;
   /**
    * Null until a layout sees a changed size, and while null dispatchDraw skips the color pass so
    * everything stays gray.
    */
   public RectF rightHalf;
   public AntialiasedPaint grayPaint;
   public AntialiasedPaint normalPaint;

   public CircularRecyclerView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);

      setOverScrollMode(OVER_SCROLL_NEVER);

      ColorMatrix matrix = new ColorMatrix();
      // Saturation zero maps every color to its gray level, so anything composited through
      // grayPaint comes out gray.
      matrix.setSaturation(0);
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

      grayPaint = new AntialiasedPaint(0);
      grayPaint.setColorFilter(filter);

      normalPaint = new AntialiasedPaint(0);
   }

   @Override
   public boolean canScrollHorizontally(int direction) {
      // Tells callers such as enclosing views that no horizontal scroll is possible in either
      // direction.
      return false;
   }

   @Override
   public void dispatchDraw(Canvas canvas) {
      // Draw all children desaturated, then redraw the right half in full color
      canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
      super.dispatchDraw(canvas);
      canvas.restore();

      if (rightHalf != null) {
         // The second pass repaints the children clipped to the right half on an unfiltered layer,
         // covering the gray pixels there with full color.
         canvas.saveLayer(rightHalf, normalPaint, Canvas.ALL_SAVE_FLAG);
         super.dispatchDraw(canvas);
         canvas.restore();
      }
   }

   @Override
   public void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);

      if ((lastWidth != getWidth()) || (lastHeight != getHeight())) {
         // Integer halving puts the split at x = 540 for a width of 1080, and also for 1081.
         rightHalf = new RectF(getWidth() / 2, 0, getWidth(), getHeight());
      }

      lastWidth = getWidth();
      lastHeight = getHeight();
   }

   @Override
   public void onScrollChanged(int l, int t, int oldl, int oldt) {
      super.onScrollChanged(l, t, oldl, oldt);

      if (itemTransformation == null) {
         return;
      }
      final int childCount = getChildCount();
      for (int i = 0; i < childCount; i++) {
         final View child = getChildAt(i);
         ((CarouselTransformer) itemTransformation).transformItem(child, this);
      }
   }

   @Override
   public void requestLayout() {
      super.requestLayout();

      if ((itemTransformation == null) || (getLayoutManager() == null)) {
         return;
      }
      final int childCount = getLayoutManager().getChildCount();
      for (int i = 0; i < childCount; i++) {
         final View child = getChildAt(i);
         ((CarouselTransformer) itemTransformation).transformItem(child, this);
      }
   }

   public void setItemTransformation(CarouselItemTransformation itemTransformation) {
      this.itemTransformation = itemTransformation;
   }
}
