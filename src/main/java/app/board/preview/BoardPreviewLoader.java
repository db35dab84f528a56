/*
 * Loads a board's two preview layers, a gray image and a user mask, into two ImageViews through
 * Picasso, and shows them only once every expected layer has arrived. bindPreview resets the
 * counters, hides and clears the views, records the start time, and then picks either the remote
 * path or the local path. Each path first raises expectedCount once for each layer it will
 * deliver. Each delivery raises loadedCount and calls revealIfComplete. The Picasso targets are
 * kept in fields so that cancelLoads can cancel them.
 */
package app.board.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

import com.squareup.picasso.Target;
import sandbox.art.sandbox.repositories.entities.Board;

public class BoardPreviewLoader {
  public Picasso picasso;
  public Target grayTarget;
  public Target userMaskTarget;
  /**
   * The views are revealed when loadedCount equals expectedCount, and bindPreview sets both back
   * to zero.
   */
  public int loadedCount;
  public int expectedCount;
  public ImageView userMaskView;
  public ImageView grayView;
  public View footerView;
  public long startTime;
  public boolean animateEnabled = true;

  public BoardPreviewLoader(Picasso picasso) {
    this.picasso = picasso;
  }

  /**
   * A null target is skipped, so calling this twice, or before any load, only clears the fields.
   */
  public void cancelLoads() {
    if (grayTarget != null) {
      picasso.cancelRequest(grayTarget);
    }
    grayTarget = null;

    if (userMaskTarget != null) {
      picasso.cancelRequest(userMaskTarget);
    }
    userMaskTarget = null;
  }

  /**
   * Layers are counted before any load starts. A gray path counts even if its file is missing. A
   * mask counts only if its bitmap is in memory or its path names an existing file.
   */
  public final void showLocalPreview(Board board) {
    if (board.getPreviewGrayPath() != null) {
      expectedCount++;
    }

    if (board.getPreviewUserMaskPath() != null) {
      if (board.getPreviewUserMask() != null) {
        expectedCount++;
      } else {
        File userMaskFile = new File(board.getPreviewUserMaskPath());
        if (userMaskFile.exists()) {
          expectedCount++;
        }
      }
    }

    // Bitmaps already in memory are shown at once. With filtering off, a scaled-up bitmap keeps
    // hard pixel edges instead of being blurred.
    Bitmap grayBitmap = board.getPreviewGray();
    if (grayBitmap != null) {
      BitmapDrawable drawable = new BitmapDrawable(grayView.getContext().getResources(),
          grayBitmap);
      drawable.setFilterBitmap(false);
      grayView.setImageDrawable(drawable);
      loadedCount++;
      // With two layers expected, the first delivery makes the count 1 of 2 and nothing shows; the
      // second makes it 2 of 2 and reveals both views.
      revealIfComplete();
    } else if (board.getPreviewGrayPath() != null) {
      File file = new File(board.getPreviewGrayPath());

      grayTarget = new GrayPreviewTarget(this);
      picasso
          .load(file)
          .into(grayTarget);
    }

    if (board.getPreviewUserMask() != null) {
      BitmapDrawable drawable = new BitmapDrawable(userMaskView.getContext().getResources(),
          board.getPreviewUserMask());
      drawable.setFilterBitmap(false);
      userMaskView.setImageDrawable(drawable);
      loadedCount++;
      revealIfComplete();
    } else if (board.getPreviewUserMaskPath() != null) {
      File file = new File(board.getPreviewUserMaskPath());
      // A missing mask file was not counted above, so it is not loaded either.
      if (file.exists()) {
        userMaskTarget = new UserMaskPreviewTarget(this);
        picasso
            .load(file)
            .into(userMaskTarget);
      }
    }
  }

  /**
   * Only the gray layer is fetched here, and the transparent grayscale URL is preferred.
   * expectedCount rises by at most one, so the mask view is revealed with no image.
   */
  public final void loadRemotePreview(Board board) {
    String grayUrl = board.getPreviewGrayScaleTransparentUrl()
        != null ? board.getPreviewGrayScaleTransparentUrl() : board.getPreviewGrayUrl();
    if (grayUrl != null) {
      expectedCount++;
    }

    grayUrl = board.getPreviewGrayScaleTransparentUrl()
        != null ? board.getPreviewGrayScaleTransparentUrl() : board.getPreviewGrayUrl();
    if (grayUrl != null) {
      // Preparation and failure do nothing, so after a failed fetch the count stays short and both
      // views stay invisible.
      grayTarget = new Target() {
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
          BitmapDrawable drawable = new BitmapDrawable(
              grayView.getContext().getResources(), bitmap);
          drawable.setFilterBitmap(false);
          grayView.setImageDrawable(drawable);
          loadedCount++;
          revealIfComplete();
        }
      };
      picasso
          .load(grayUrl)
          .into(grayTarget);
    }
  }

  /**
   * This must run before either load path, because both paths read the view fields and the
   * counters set here.
   */
  public void bindPreview(Board board, ImageView grayView,
      ImageView userMaskView, View footerView) {
    loadedCount = 0;
    expectedCount = 0;

    grayView.setVisibility(View.INVISIBLE);
    userMaskView.setVisibility(View.INVISIBLE);

    grayView.setImageBitmap(null);
    userMaskView.setImageBitmap(null);

    this.userMaskView = userMaskView;
    this.grayView = grayView;
    this.footerView = footerView;

    startTime = System.currentTimeMillis();

    // Boards that are neither personal nor secret load remotely unless a local gray preview file
    // exists. Personal or secret boards use local data.
    boolean preloadWithPlaceHolder;
    if (!board.isPersonal() && !board.isSecret()) {
      if (board.getPreviewGrayPath() != null) {
        File file = new File(board.getPreviewGrayPath());
        preloadWithPlaceHolder = !file.exists();
      } else {
        preloadWithPlaceHolder = true;
      }
    } else {
      preloadWithPlaceHolder = false;
    }

    if (preloadWithPlaceHolder) {
      loadRemotePreview(board);
    } else {
      showLocalPreview(board);
    }
  }

  public final void revealIfComplete() {
    // This runs after each delivered layer, and only the delivery that makes the counts equal
    // shows the views.
    if (expectedCount == loadedCount) {
      userMaskView.setVisibility(View.VISIBLE);
      grayView.setVisibility(View.VISIBLE);

      // fade in only when loading took longer than 100 ms
      boolean animate =
          (System.currentTimeMillis() - startTime) > 100;

      // A load that finishes 40 ms after bind shows the views at once and hides the footer. One
      // that takes 300 ms fades both layers in over 200 ms while the footer fades out.
      if (animateEnabled && animate) {
        userMaskView.setAlpha(0);
        grayView.setAlpha(0);

        if (footerView != null) {
          footerView.setAlpha(1);
          footerView.animate().alpha(0).setDuration(200).start();
        }

        userMaskView.animate().alpha(1).setDuration(200).start();
        grayView.animate().alpha(1).setDuration(200).start();
      } else {
        if (footerView != null) {
          footerView.setAlpha(0);
        }
      }
    }
  }

  /**
   * The targets call this with val 1, and it returns the new total.
   */
  public static int addLoaded(BoardPreviewLoader loader, int val) {
    loader.loadedCount = loader.loadedCount + val;
    return loader.loadedCount;
  }
}
