/*
 * Contract for the transition cards. Its preparation, show and hide steps return RxJava
 * Completables, with state queries, animation start and stop, and cleanup in onDestroy.
 */
package app.transition;

import android.graphics.Bitmap;

import io.reactivex.Completable;

import sandbox.art.sandbox.repositories.entities.Board;

public interface TransitionCard {

    boolean isReady();

    Bitmap getPreview();

    Completable prepareShow(final Board board, final Bitmap bitmap);

    Bitmap getCardBitmap();

    Completable prepareHide();

    boolean isAnimating();

    void startAnimation();

    void stopAnimation();

    void onDestroy();

    Completable prepareBoard(final Board board, final Bitmap emptyBitmap);

    Completable createAnimationCompletable();

    boolean isRevealed();

    void hide();
}
