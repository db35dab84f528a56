/*
 * Shows a board's animation in a Fresco drawee view. loadBoard picks a file or URL and builds a
 * controller with autoplay off. When the final image arrives, it wraps the animation backend,
 * attaches listeners and starts playback unless paused, and any failure or unusable result hides
 * the view. The paused flag is shared with setPaused, so a pause set before the image arrives
 * keeps it from starting.
 */
package app.board.image;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import app.boards.BoardUploader;
import app.core.AppController;
import app.image.AppUtils;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;

public class BoardImageView {

  public final BoardsRepository boardsRepository;
  public final BoardUploader personalFilesRepository;
  /**
   * When true, non-personal boards load from their remote animation URL instead of the
   * repository's local file.
   */
  public boolean useAnimationUrl;
  public SimpleDraweeView view;
  public boolean paused;

  public BoardImageView(SimpleDraweeView view_, boolean useAnimationUrl_) {
    view = view_;
    useAnimationUrl = useAnimationUrl_;
    boardsRepository = AppUtils.getBoardsRepository(AppController.getContext());
    personalFilesRepository = AppUtils.getBoardStore(AppController.getContext());
  }

  public static void hideView(BoardImageView boardViewHolder) {
    boardViewHolder.view.setVisibility(View.GONE);
  }

  public void clearController() {
    view.setController(null);
  }

  /**
   * Returns null when there is no controller or its animatable is not set yet; the cast assumes an
   * AbstractDraweeController.
   */
  public final Animatable getAnimatable() {
    return view.getController() != null && ((com.facebook.drawee.controller.AbstractDraweeController) view.getController()).getAnimatable() != null
      ? ((com.facebook.drawee.controller.AbstractDraweeController) view.getController()).getAnimatable()
      : null;
  }

  /**
   * Personal boards always come from the uploader's store, whatever useAnimationUrl says; a
   * missing local file gives a null Uri, which loadBoard treats as nothing to show.
   */
  public final Uri getImageUri(Board board) {
    if (board.hasProperty(Board.Property.PERSONAL_CONTENT)) {
      return Uri.fromFile(personalFilesRepository.getAnimationFile(board.getId()));
    }
    if (useAnimationUrl) {
      return Uri.parse(board.getAnimationUrl());
    }
    File animationFile = boardsRepository.getAnimationFile(board);
    return animationFile == null ? null : Uri.fromFile(animationFile);
  }

  public void loadBoard(Board board, ColorMatrixColorFilter colorFilter, boolean forceFullUpdate, Runnable callback) {
    // Made visible first so that a view hidden by an earlier failed load can show again.
    view.setVisibility(View.VISIBLE);
    Uri boardUri = getImageUri(board);

    if (boardUri == null) {
      view.setVisibility(View.GONE);
    } else {
      com.facebook.drawee.controller.BaseControllerListener listener = new com.facebook.drawee.controller.BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
          if (animatable instanceof com.facebook.fresco.animation.drawable.AnimatedDrawable2) {
            com.facebook.fresco.animation.drawable.AnimatedDrawable2 animatedDrawable2 = (com.facebook.fresco.animation.drawable.AnimatedDrawable2) animatable;
            try {
              AppUtils.disableBitmapFilter(animatedDrawable2);
            } catch (Exception ignored) {
              hideView(BoardImageView.this);
              return;
            }
            final com.facebook.fresco.animation.backend.AnimationBackend backend = animatedDrawable2.getAnimationBackend();
            if (backend == null) {
              hideView(BoardImageView.this);
            } else {
              // With forceFullUpdate, frames are drawn through an offscreen buffer where pixels
              // equal to -1 become 0; otherwise the wrapper only turns a throwing frame draw into
              // false.
              if (forceFullUpdate) {
                animatedDrawable2.setAnimationBackend(new BitmapBufferedBackend(backend, -1, 0));
              } else {
                animatedDrawable2.setAnimationBackend(new DelegatingAnimationBackend(backend));
              }
              // Here this is the anonymous controller listener, not the BoardImageView.
              animatedDrawable2.setDrawListener(new AnimationListenerWrapper(this, animatedDrawable2));
              animatedDrawable2.setAnimationListener(new AnimationEndListener(callback));
              if (!paused) {
                animatedDrawable2.start();
              }
            }
          } else {
            hideView(BoardImageView.this);
          }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
          // Asks the repository to invalidate this board's animation before hiding the view.
          boardsRepository.invalidateAnimation(board.getId());
          hideView(BoardImageView.this);
        }
      };

      AbstractDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(boardUri);
      // Autoplay is off so that playback starts only in onFinalImageSet, after the backend is
      // replaced and the listeners are set.
      controllerBuilder.setAutoPlayAnimations(false);
      controllerBuilder.setControllerListener(listener);
      com.facebook.drawee.controller.AbstractDraweeController draweeAnimationController = controllerBuilder.build();
      view.setController(draweeAnimationController);
      view.setColorFilter(colorFilter);
    }
  }

  /**
   * If no animatable exists yet, only the flag is stored, and onFinalImageSet reads it later.
   */
  public void setPaused(boolean paused_) {
    paused = paused_;
    if (paused) {
      Animatable animatable = getAnimatable();
      if (animatable != null && animatable.isRunning()) {
        animatable.stop();
      }
    } else {
      Animatable animatable = getAnimatable();
      if (animatable != null && !animatable.isRunning()) {
        animatable.start();
      }
    }
  }

}
