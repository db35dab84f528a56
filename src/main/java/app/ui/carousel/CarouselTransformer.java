/*
 * Shifts each carousel item vertically along a quadratic Bezier curve, based on its horizontal
 * position, and shrinks it with distance from the parent's centre.
 */
package app.ui.carousel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CarouselTransformer implements CarouselItemTransformation {

	public void transformItem(final View item, final RecyclerView parent) {
		final float itemHalfWidth = item.getWidth() / 2;
		final float parentHalfWidth = parent.getWidth() / 2;
		final float itemCenterX = item.getX();

		// Quadratic Bezier curve over the item's horizontal progress through the parent
		final int start = parent.getHeight() - item.getHeight();
		final int center = -parent.getHeight() + item.getHeight();
		final int end = parent.getHeight() - item.getHeight();

		final float x = itemCenterX + item.getWidth();
		final float length = parent.getWidth() + item.getWidth();
		// t runs from 0 just off the left edge to 1 at the right edge. For example, with a parent
		// 1000 wide, an item 200 wide at x 400 gives t 0.5. With start and end at the height gap
		// and center at its negative, the middle offset is 0 and the edges drop by the full gap.
		final float t = x / length;

		final float yOffset = (1 - t) * (1 - t) * start + 2 * t * (1 - t) * center + t * t * end;
		item.setTranslationY(yOffset);

		final float positionToCenter = (parentHalfWidth - itemHalfWidth) - itemCenterX;
		// For example, 500 px from centre gives a scale of 0.8.
		final float scale = 1 - Math.abs(0.0004f * positionToCenter);
		item.setScaleX(scale);
		item.setScaleY(scale);
	}

}
