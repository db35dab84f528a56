package app.ui.callbacks;

import android.view.View;

public class DepthPageTransformer implements b.b0.a.b_2.i_2 {
    @Override
    public void a(View view, float position) {
        // Left pages stay put; others shift by -width × position, e.g. 1080 at 0.5 gives -540.
        if (position < (float) 0) {
            view.setTranslationX((float) 0);
        } else {
            view.setTranslationX(((float) (-view.getWidth())) * position);
        }
    }
}
