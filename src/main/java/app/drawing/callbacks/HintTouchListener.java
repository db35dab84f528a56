/*
 * Drives the press-and-hold hint. Touch down marks a hint as pending, shows the game view, hides
 * the animated image and zooms back to the initial scale. It also locks the view, disables palette
 * selection and starts the fill move queue. Lift or cancel finishes the hint, while a move outside
 * the view finishes it differently and clears the pending mark. Every event is consumed.
 */
package app.drawing.callbacks;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

import app.game.render.PaintToolBase;
import app.scene.fill.SceneRenderState;
import app.listeners.PaintMoveQueue;
import app.listeners.QueueDrainRunnable;
import app.listeners.RenderLoopRunnable;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;
import sandbox.art.sandbox.adapters.PaletteViewAdapter;

public final class HintTouchListener implements android.view.View.OnTouchListener {
    public final HintGameFragment fragment;

    public HintTouchListener(HintGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View touchView, MotionEvent event) {
        HintGameFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        // Action codes are 0 for ACTION_DOWN, 1 for ACTION_UP, 2 for ACTION_MOVE and 3 for
        // ACTION_CANCEL.
        if (event.getAction() != 0) {
            if (event.getAction() == 3 || event.getAction() == 1) {
                if (fragment.skipFlag) {
                    // finishHint runs only while a press is pending, so a lift after a move-out
                    // does nothing.
                    fragment.finishHint(true);
                }
            } else if (event.getAction() == 2 && !new Rect(touchView.getLeft(), touchView.getTop(), touchView.getRight(), touchView.getBottom()).contains(touchView.getLeft() + ((int) event.getX()), touchView.getTop() + ((int) event.getY()))) {
                // Reached when a move leaves the view. The rect is in parent coordinates, so the
                // touch point is shifted by left and top. For example, a view spanning 50..150
                // with x 120 maps to 170, which falls outside.
                if (fragment.skipFlag) {
                    fragment.finishHint(false);
                }
                // Clearing the flag makes later moves and the final lift ignore this press.
                fragment.skipFlag = false;
            }
        } else {
            // Set on down so a later up, cancel or move-out knows a hint is active.
            fragment.skipFlag = true;
            if (fragment.hintTask == null) {
                // The queue is created on the first press and reused for later ones.
                fragment.hintTask = new PaintMoveQueue(fragment.boardService, fragment.paletteController, fragment.gameView.getGameController(), fragment);
            }

            fragment.gameView.setAlpha(1.0f);
            // 8 is View.GONE.
            fragment.animatedImage.setVisibility(8);
            PaintToolBase gameController = fragment.gameView.getGameController();
            ValueAnimator animator = gameController.renderState.scaleAnimator;
            // Scale back to the initial scale only if a scale animator exists and is not running, the
            // initial scale is known (not NaN), and it differs from the current one.
            if (animator == null || !animator.isRunning()) {
                float initialScale = gameController.renderState.scaleState.initialScale;
                if (animator != null && !Float.isNaN(initialScale) && Float.compare(initialScale, gameController.renderState.scaleState.currentScale) != 0) {
                    SceneRenderState animationState = gameController.renderState;
                    animationState.scaleAnimator.setFloatValues(animationState.scaleState.currentScale, initialScale);
                    gameController.renderState.scaleAnimator.start();
                }
            }
            fragment.hintButtonsController.setPressedState(true, true);
            fragment.viewModel.setFlag(true);
            // Locking the game view blocks normal drawing input while the hint plays.
            fragment.gameView.setLocked(true);
            PaintMoveQueue paintMoveQueue = fragment.hintTask;
            // Skips the start while the queue is already processing, so a repeated press does not
            // submit the tasks twice.
            if (!paintMoveQueue.processing) {
                if (paintMoveQueue.nextTask == null) {
                    // Both runnables are created once and resubmitted on each new run.
                    paintMoveQueue.nextTask = new RenderLoopRunnable(paintMoveQueue);
                }

                if (paintMoveQueue.pendingTask == null) {
                    paintMoveQueue.pendingTask = new QueueDrainRunnable(paintMoveQueue);
                }

                // Moves are computed before the processing flag is set and the tasks are
                // submitted, so the tasks see the new moves.
                paintMoveQueue.computeFillMoves();
                paintMoveQueue.processing = true;
                // The render loop and the queue drain run on two separate executors.
                paintMoveQueue.executor.submit(paintMoveQueue.nextTask);
                paintMoveQueue.hintExecutor.submit(paintMoveQueue.pendingTask);
            }

            PaletteViewAdapter adapter = fragment.paletteController.adapter;
            if (adapter != null) {
                // Palette selection stays off while the hint is shown.
                adapter.selectionEnabled = false;
            }
        }

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
}
