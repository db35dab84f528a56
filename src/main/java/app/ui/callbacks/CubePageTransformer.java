/*
 * ViewPager page transformer that turns each page about a vertical edge by 30 degrees per page of
 * offset.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CubePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // Pages at or left of centre pivot on their right edge and pages to the right pivot on
        // their left edge; position 0.5 gives a 15 degree turn.
        view.setPivotX(position <= 0 ? view.getWidth() : 0);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(position * 30.0f);
    }
}
