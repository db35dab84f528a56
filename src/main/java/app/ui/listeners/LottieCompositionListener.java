/*
 * When the Lottie composition loads, copies the width and height of its bounds into the button and
 * asks the button to recompute its scale. A null bounds leaves the stored size and scale
 * unchanged.
 */
package app.ui.listeners;

import android.graphics.Rect;

import sandbox.art.sandbox.views.LottieButton;

public final class LottieCompositionListener implements com.airbnb.lottie.LottieListener<com.airbnb.lottie.LottieComposition> {
    public final LottieButton button;

    public LottieCompositionListener(final LottieButton lottieButton) {
        this.button = lottieButton;
    }

    @Override
    public final void onResult(final com.airbnb.lottie.LottieComposition drawable) {
        LottieButton lottieButton = this.button;
        Rect bounds = drawable.getBounds();
        if (bounds != null) {
            lottieButton.compositionWidth = bounds.width();
            lottieButton.compositionHeight = bounds.height();
            // Called only after both sizes are stored, so the scale sees a consistent width and
            // height.
            lottieButton.updateScale();
        }
    }
}
