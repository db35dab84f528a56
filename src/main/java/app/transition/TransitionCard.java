package app.transition;

import android.graphics.Bitmap;

import g.c.a_2;

import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Operations every transition card exposes: bitmaps, show and hide preparation, and animation
 * control.
 */
public interface TransitionCard {

    boolean isReady();

    Bitmap getPreview();

    a_2 prepareShow(final Board board, final Bitmap bitmap);

    Bitmap getCardBitmap();

    a_2 prepareHide();

    boolean isAnimating();

    void startAnimation();

    void stopAnimation();

    void onDestroy();
}
