/*
 * Runs the hide transition for a CommonCard when subscribed. It binds the board and bitmap to the
 * card, and if a game view exists it first scales and centres the card over the game scene. The
 * card then moves back to its list holder at scale 1, and the Completable ends through
 * CommonCardAnimatorListener. Meanwhile, a delayed animator drives applyProgress, and the
 * surrounding layouts fade out.
 */
package app.transition;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;

import app.game.render.PaintToolBase;
import app.scene.fill.FloatPair;
import app.board.preview.CollectionAdapter;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import sandbox.art.sandbox.activities.fragments.transition.CommonCard;
import sandbox.art.sandbox.repositories.entities.Board;

public final class CommonCardHideOnSubscribe implements CompletableOnSubscribe {
    public final CommonCard commonCard;
    public final Board board;
    public final Bitmap bitmap;

    public CommonCardHideOnSubscribe(CommonCard commonCard, Board board, Bitmap bitmap) {
        this.commonCard = commonCard;
        this.board = board;
        this.bitmap = bitmap;
    }

    @Override
    public final void subscribe(CompletableEmitter completableEmitter) {
        CommonCard commonCard = this.commonCard;
        Board board = this.board;
        Bitmap bitmap = this.bitmap;
        // Earlier card animations are cancelled before new ones are put on the same views.
        commonCard.cancelAnimations();
        commonCard.bindBoard(board, bitmap);
        if (commonCard.gameView != null) {
            PaintToolBase gameController = commonCard.gameView.getGameController();
            // gestureStart supplies the width and height used here; the scaling is skipped when
            // either is zero or negative.
            FloatPair gameScene = gameController.scene.gestureStart;
            float[] gameSceneSize = new float[]{gameScene.x, gameScene.y};
            float x = gameSceneSize[0];
            float y = gameSceneSize[1];
            if (x > 0.0f && y > 0.0f) {
                // The card is fitted to a square of the scene's shorter side. Example: a 1080x1500
                // scene gives an edge of 1080; with a 540x540 card layout, both scales are 2 and
                // the translation is (0, 210), centring the square vertically.
                float boardEdge = Math.min(x, y);
                float scaleX = boardEdge / ((float) commonCard.rootCardView.getLayoutParams().width);
                float scaleY = boardEdge / ((float) commonCard.rootCardView.getLayoutParams().height);
                commonCard.rootCardView.setScaleX(scaleX);
                commonCard.rootCardView.setScaleY(scaleY);
                commonCard.rootCardView.setTranslationX((x - boardEdge) / 2.0f);
                commonCard.rootCardView.setTranslationY((y - boardEdge) / 2.0f);
            }
        }
        // 0 is View.VISIBLE.
        commonCard.rootCardView.setVisibility(0);
        CollectionAdapter.BoardViewHolder holder = commonCard.findHolder();
        int[] targetPosition = commonCard.getTargetPosition(holder);
        // The card moves to the holder's target offset and returns to scale 1 over 300 ms. The
        // Completable ends only when this animation ends or is cancelled, and the holder overlay
        // stays visible meanwhile.
        commonCard.rootCardView.animate().setInterpolator(commonCard.interpolator).setDuration(300).translationX((float) targetPosition[0]).translationY((float) targetPosition[1]).scaleX(1.0f).scaleY(1.0f).setUpdateListener(new CommonCardScaleListener(commonCard)).setListener(new CommonCardAnimatorListener(commonCard, holder, completableEmitter)).start();
        // The 0 to 1 progress animator waits 200 ms and then runs for 100 ms, so it finishes
        // together with the 300 ms move.
        commonCard.animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        commonCard.animator.setStartDelay(200);
        commonCard.animator.setDuration(100);
        commonCard.animator.setInterpolator(commonCard.interpolator);
        commonCard.animator.addUpdateListener(new CommonCardRotationListener(commonCard));
        commonCard.animator.start();
        // animationLayout may be null; the panel and controls are faded without a check, each to
        // alpha 0 in 75 ms.
        if (commonCard.animationLayout != null) {
            commonCard.animationLayout.animate().setInterpolator(commonCard.interpolator).alpha(0.0f).setDuration(75).start();
        }
        commonCard.slidingUpPanelLayout.animate().setInterpolator(commonCard.interpolator).alpha(0.0f).setDuration(75).start();
        commonCard.controls.animate().setInterpolator(commonCard.interpolator).alpha(0.0f).setDuration(75).start();
    }
}
