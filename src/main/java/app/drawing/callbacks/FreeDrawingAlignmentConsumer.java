/*
 * Receives a content bitmap (first) and a ghost bitmap (second) and prepares the fragment's
 * alignment image from them. It resets both matrices, scans the content for any pixel, finds its
 * colored bounds and sets the grid sizes from resources. It then animates the layout params'
 * bottom margin down to 0 over 200 ms, and AlignmentFadeInListener applies each step.
 */
package app.drawing.callbacks;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import lombok.AllArgsConstructor;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandboyksksb.R;

/**
 * Displays alignment helper UI (content detection, content bounds, grid).
 */

@AllArgsConstructor
public final class FreeDrawingAlignmentConsumer implements io.reactivex.functions.Consumer< Pair<Bitmap, Bitmap> > {

  private final FreeDrawingGameFragment fragment;
  /**
   * The current bottom margin of these params is the animation's start value, and the same object
   * is passed to the update listener.
   */
  private final ConstraintLayout.LayoutParams margins;

  // Initialize AlignmentImageView with bitmaps and bounds, and animate slide-in.
  @Override public void accept(Pair<Bitmap, Bitmap> pair) {
    fragment.alignmentLayout.setVisibility(View.VISIBLE);
    fragment.alignmentImage.setGridAlpha(0f);
    fragment.alignmentImage.contentBitmap = pair.first;
    fragment.alignmentImage.ghostBitmap = pair.second;
    fragment.alignmentImage.contentMatrix = new Matrix();
    fragment.alignmentImage.startMatrix = new Matrix();
    fragment.alignmentImage.needsLayout = true;
    // Any pixel with a non-zero value counts, opaque white included. The labeled break leaves both
    // loops at the first hit, so only an empty bitmap is scanned in full.
    boolean hasContent = false;
    scan:
    for (int x = 0; x < pair.first.getWidth(); x++) {
      for (int y = 0; y < pair.first.getHeight(); y++) {
        if (pair.first.getPixel(x, y) != 0) {
          hasContent = true;
          break scan;
        }
      }
    }
    fragment.alignmentImage.hasContent = hasContent;
    // The rect starts inverted (left=width, top=height, right=0, bottom=0). For example, a 10x10
    // bitmap with colored pixels only at (2,3) and (5,7) ends with left 2, top 3, right 5, bottom
    // 7. If no pixel counts, the rect stays inverted.
    Rect contentBounds = new Rect(
      fragment.alignmentImage.contentBitmap.getWidth(),
      fragment.alignmentImage.contentBitmap.getHeight(),
      0,
      0);

    for (int x = 0; x < fragment.alignmentImage.contentBitmap.getWidth(); x++) {
      for (int y = 0; y < fragment.alignmentImage.contentBitmap.getHeight(); y++) {
        int color = fragment.alignmentImage.contentBitmap.getPixel(x, y);
        // White is skipped here, unlike in the hasContent scan, so a white background does not
        // widen the bounds.
        if (color == Color.WHITE || color == Color.TRANSPARENT) {
          continue;
        }
        if (contentBounds.right < x) {
          contentBounds.right = x;
        }
        if (contentBounds.bottom < y) {
          contentBounds.bottom = y;
        }
        if (contentBounds.left > x) {
          contentBounds.left = x;
        }
        if (contentBounds.top > y) {
          contentBounds.top = y;
        }
      }
    }
    fragment.alignmentImage.bounds = contentBounds;
    fragment.alignmentImage.requestLayout();
    fragment.alignmentImage.invalidate();

    // Grid dimensions.
    float lineWidth = fragment.getResources().getDimension(R.dimen.alignment_grid_line_width);
    float lineHighlight = fragment.getResources().getDimension(R.dimen.alignment_grid_highlight_line_width);
    float gridRadius = fragment.getResources().getDimension(R.dimen.alignment_grid_circle_radius);
    float gridStartOffset = fragment.getResources().getDimension(R.dimen.alignment_grid_central_line_width);
    fragment.alignmentImage.setGridLineWidth(lineWidth);
    fragment.alignmentImage.setGridHighlightLineWidth(lineHighlight);
    fragment.alignmentImage.setGridCircleRadius(gridRadius);
    fragment.alignmentImage.setCentralGridLineWidth(gridStartOffset);

    // Show overlay.
    ValueAnimator valueAnimator = ValueAnimator.ofInt(margins.bottomMargin, 0);
    valueAnimator.addUpdateListener(new AlignmentFadeInListener(fragment, margins));
    valueAnimator.setDuration(200L);
    valueAnimator.start();
  }
}
