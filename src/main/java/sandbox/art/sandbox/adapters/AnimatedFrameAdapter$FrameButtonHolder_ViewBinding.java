/*
 * Binds the add-frame button of the frame strip's trailing cell and handles its click. A click
 * builds a frame from the current board content, appends it after the existing frames, selects it
 * and scrolls to it, then saves the frame order. It also replays a highlight fade on the game
 * view. The click path reaches the drawing fragment through the owning adapter's listener, so
 * nothing happens while that listener is null. unbind clears the button field and its click
 * listener, and a second call throws.
 */
package sandbox.art.sandbox.adapters;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.game.render.PaintToolBase;
import app.scene.fill.HighlightAnimationListener;
import app.scene.fill.HighlightLayer;
import app.scene.fill.RedrawOnUpdateListener;
import app.drawing.callbacks.FreeDrawingStaticRunnable;

import timber.log.Timber;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandboyksksb.R;

public class AnimatedFrameAdapter$FrameButtonHolder_ViewBinding implements Unbinder {
  public AnimatedFrameAdapter.FrameButtonHolder target;

  public View addFrameView;

  public AnimatedFrameAdapter$FrameButtonHolder_ViewBinding(final AnimatedFrameAdapter.FrameButtonHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_frame, "field 'addFrame' and method 'onClick'");
    target.addFrame = Utils.castView(view, R.id.add_frame, "field 'addFrame'", ImageButton.class);
    addFrameView = view;
    // Butter Knife's debouncing listener drops further clicks that arrive before this one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
          public void doClick(View clickedView) {
            AnimatedFrameAdapter.FrameSelectionListener listener = target.getOwnerAdapter().frameListener;

            if (listener != null) {
              // Any non-null listener is assumed to be the drawing fragment; it supplies the
              // board, the adapter, the list and the repository used below.
              FreeDrawingGameFragment fragment = (FreeDrawingGameFragment) listener;

              // new frame copies the current board content
              AnimatedFrame frame = new AnimatedFrame();
              frame.setContent(fragment.board.getContent());

              // The new frame takes the duration of the selected frame; when that frame is not in
              // memory, it keeps the default duration of a new AnimatedFrame.
              AnimatedFrame selectedFrame = fragment.frameAdapter.getFrame(fragment.frameAdapter.selectedPosition);

              if (selectedFrame != null) {
                frame.setDuration(selectedFrame.getDuration());
              }

              // appendFrame returns the old frame count, so with 3 frames the new one gets index
              // 3.
              int newFrameIndex = fragment.frameAdapter.appendFrame(frame);

              // The add button sits one position after the new frame, so with the new frame at 3
              // this scrolls to 4 and keeps both in view.
              fragment.animFrames.smoothScrollToPosition(newFrameIndex + 1);
              fragment.frameAdapter.selectFrame(newFrameIndex);
              // Saves the updated id order for this board; a failure is only logged.
              fragment.frameRepository
                      .saveFrameIndex(fragment.board.getId(), fragment.frameAdapter.frameIndex)
                      .subscribe(FreeDrawingStaticRunnable.INSTANCE, Timber::e);
              fragment.boardChanged = true;
              fragment.updatePlayButton();

              PaintToolBase paint = fragment.gameView.getGameController();

              // The highlight layer is created lazily on the first added frame and reused
              // afterwards.
              if (paint.highlightLayer == null) {
                paint.highlightLayer = new HighlightLayer(paint.renderState, paint.colors.highlight);
              }

              HighlightLayer highlight = paint.highlightLayer;
              ValueAnimator valueAnimator = highlight.animator;

              // A running fade is cancelled before a new animator replaces it, so two animators
              // never drive the same layer.
              if (valueAnimator != null && valueAnimator.isRunning()) {
                highlight.animator.cancel();
              }

              // Fades from 1 to 0 over 800 ms and plays once; each update redraws the game view.
              highlight.animator = ValueAnimator.ofFloat(1, 0);
              highlight.animator.setDuration(800);
              highlight.animator.setRepeatCount(0);
              highlight.animator.addUpdateListener(new RedrawOnUpdateListener(highlight, paint));
              highlight.animator.addListener(new HighlightAnimationListener(highlight));
              highlight.animator.start();

              AnimatedFrameAdapter adapter = fragment.frameAdapter;
              // At 95 or more frames, updates are paused, which hides the add button; below that,
              // pausing is lifted and the pending button state is restored.
              adapter.setUpdatesPaused(adapter.getFrameCount() >= 95);
            }
          }
        });
  }

  @Override
  public void unbind() {
    AnimatedFrameAdapter.FrameButtonHolder target = this.target;
    // Bindings can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addFrame = null;

    // Removes the click listener so the button no longer holds a reference to this binding's
    // target.
    addFrameView.setOnClickListener(null);
    addFrameView = null;
  }
}
