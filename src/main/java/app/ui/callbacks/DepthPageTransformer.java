/*
 * Keeps pages to the right pinned in place under the current one, while pages with negative
 * position move normally.
 */
package app.ui.callbacks;

import android.view.View;

public class DepthPageTransformer implements androidx.viewpager.widget.ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < (float) 0) {
            view.setTranslationX((float) 0);
        } else {
            // Example: a width of 1000 at position 0.25 gives a translation of -250.
            view.setTranslationX(((float) (-view.getWidth())) * position);
        }
    }
}
