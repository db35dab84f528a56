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

/**
 * Shows a board's animation in a SimpleDraweeView. The source is the personal file store, the
 * animation URL or the repository's cached file.
 */
public class BoardImageView {

  public final BoardsRepository boardsRepository;
  public final BoardUploader personalFilesRepository;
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
   * Returns null when there is no controller or the controller has no animatable yet.
   */
  public final Animatable getAnimatable() {
    return view.getController() != null && ((e.c.c0.d.a_2) view.getController()).d() != null
      ? ((e.c.c0.d.a_2) view.getController()).d()
      : null;
  }

  /**
   * Personal content always comes from the personal store, even when useAnimationUrl is set. Null
   * is returned only when the repository has no cached file.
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
    // The view is made visible first so a reused, hidden view shows again. It is hidden again
    // below when there is no source.
    view.setVisibility(View.VISIBLE);
    Uri boardUri = getImageUri(board);

    if (boardUri == null) {
      view.setVisibility(View.GONE);
    } else {
      e.c.c0.d.c_2 listener = new e.c.c0.d.c_2() {
        @Override
        public void d(String id, Object imageInfo, Animatable animatable) {
          // Any animatable of another type, or none at all, hides the view.
          if (animatable instanceof e.c.d0.a.c.a_2) {
            e.c.d0.a.c.a_2 animatedDrawable2 = (e.c.d0.a.c.a_2) animatable;
            try {
              AppUtils.disableBitmapFilter(animatedDrawable2);
            } catch (Exception ignored) {
              hideView(BoardImageView.this);
              return;
            }
            final e.c.d0.a.a.a_2 backend = animatedDrawable2.a;
            if (backend == null) {
              hideView(BoardImageView.this);
            } else {
              // forceFullUpdate draws every frame through an intermediate bitmap. Otherwise frames
              // go straight to the wrapped backend, with draw errors contained.
              if (forceFullUpdate) {
                animatedDrawable2.b(new BitmapBufferedBackend(backend, -1, 0));
              } else {
                animatedDrawable2.b(new DelegatingAnimationBackend(backend));
              }
              animatedDrawable2.l_3 = new AnimationListenerWrapper(this, animatedDrawable2);
              animatedDrawable2.k = new AnimationEndListener(callback);
              // A view paused before the image arrived keeps the animation stopped.
              // setPaused(false) starts it later.
              if (!paused) {
                animatedDrawable2.start();
              }
            }
          } else {
            hideView(BoardImageView.this);
          }
        }

        @Override
        public void f(String id, Throwable throwable) {
          // A failed load invalidates this board's stored animation before the view is hidden.
          boardsRepository.invalidateAnimation(board.getId());
          hideView(BoardImageView.this);
        }
      };

      AbstractDraweeControllerBuilder controllerBuilder = e.c.c0.b.a.b_2.b().e(boardUri);
      controllerBuilder.g = false;
      controllerBuilder.f = listener;
      e.c.c0.d.a_2 draweeAnimationController = controllerBuilder.a();
      view.setController(draweeAnimationController);
      view.setColorFilter(colorFilter);
    }
  }

  /**
   * The flag is stored even when nothing is loaded yet, so the load listener in loadBoard honours
   * it once the image arrives.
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
