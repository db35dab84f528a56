/*
 * Loads the board's animated preview into the hint fragment's image view. It stops unless the
 * fragment is attached and the image view, board service, service board and the board's animation
 * permission are all present. Otherwise it resets and hides the view, then sizes it to the
 * container. It sets a gray preview placeholder and, when the board allows it, a grayscale filter.
 * It then loads the board, with HintDelayedRunnable as the follow-up.
 */
package app.drawing.callbacks;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;

import app.board.image.BoardImageView;
import app.core.AppController;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;

public final class HintImageLoader implements Runnable {
    public final HintGameFragment fragment;
    public final boolean enabled;

    public HintImageLoader(HintGameFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        HintGameFragment fragment = this.fragment;
        boolean enabled = this.enabled;
        if (!fragment.isAdded() || fragment.animatedImage == null || fragment.boardService == null || fragment.boardService.board == null || !fragment.boardService.board.isAllowedAnimation()) {
            return;
        }
        // enabled selects full opacity 1.0, otherwise 0.5. The value goes into targetAlpha, while
        // the view itself starts at 0.
        float alpha = 0.5f;
        if (enabled) {
            alpha = 1.0f;
        }
        fragment.targetAlpha = alpha;
        ColorMatrixColorFilter filter = null;
        // Clearing the controller drops any earlier image before the new load.
        fragment.animatedImage.setController(null);
        // A fade duration of zero makes the placeholder and image appear without a crossfade.
        fragment.animatedImage.getHierarchy().setFadeDuration(0);
        fragment.animatedImage.setAlpha(0.0f);
        // The height becomes the container's smaller side, e.g. 1080 for a 1080x1920 container.
        fragment.animatedImage.getLayoutParams().height = Math.min(fragment.rootContainer.getWidth(), fragment.rootContainer.getHeight());
        // Without a gray preview, no placeholder drawable is set.
        if (fragment.board.getPreviewGray() != null) {
            BitmapDrawable drawable = new BitmapDrawable(fragment.getResources(), fragment.board.getPreviewGray());
            fragment.animatedImage.getHierarchy().setPlaceholderImage(drawable);
        }

        BoardImageView boardImage = new BoardImageView(fragment.animatedImage, false);
        if (fragment.boardService.board.isAllowedGrayScaleAnimation()) {
            // The zero-saturation filter is built on first need and cached on the fragment for
            // later runs.
            if (fragment.grayscaleFilter == null) {
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0.0f);
                fragment.grayscaleFilter = new ColorMatrixColorFilter(colorMatrix);
            }
            filter = fragment.grayscaleFilter;
        }

        // The dark mode setting of the current activity is passed to the load.
        boolean darkMode = AppController.init(fragment.getActivity().getApplication()).isDarkMode(fragment.getActivity());
        boardImage.loadBoard(fragment.boardService.board, filter, darkMode, new HintDelayedRunnable(fragment));
    }
}
