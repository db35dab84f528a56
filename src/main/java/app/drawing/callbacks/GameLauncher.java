/*
 * Static helpers that take a GameNavigator as their first argument, build the right game fragment
 * for a board and pass it to navigator.showFragment. Each launcher first asks the navigator
 * whether placeholders are enabled and, if so, for a Placeholder. When it gets one, the fragment
 * arguments carry its bitmaps and animated flag; otherwise only the board id and options go in,
 * and the list fragment is attached directly. launchBoard chooses which open method to call on the
 * navigator, and createPlaceholder reads the images from the board's list cell.
 */
package app.drawing.callbacks;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.board.preview.CollectionAdapter;
import app.core.AppController;
import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;
import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.activities.fragments.drawing.SecretGameFragment;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.user_events.entety.ChanelType;

public final class GameLauncher {
    /**
     * The navigator argument is unused; the result depends only on the device API level and is
     * true below Lollipop (API 21).
     */
    public static boolean isPreLollipop(GameNavigator navigator) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Opens a secret board. The hard and free-drawing launchers below repeat the same two-branch
     * pattern.
     */
    public static void launchSecretGame(GameNavigator navigator, String boardId, ChanelType type, BoardsListFragment fragment, boolean putPixelMode, boolean sharedCommonContent) {
        SecretGameFragment secretGameFragment;
        GameNavigator.Placeholder variant;
        // Because && short-circuits, getPlaceholder is called only when placeholders are enabled,
        // and the assignment inside the condition keeps its result for the branch. A null result
        // falls through to the plain arguments in the else branch.
        if (navigator.isPlaceholderEnabled() && (variant = navigator.getPlaceholder(boardId, fragment)) != null) {
            Bitmap grayBitmap = variant.grayBitmap;
            Bitmap userBitmap = variant.userBitmap;
            boolean animatedBoard = variant.animated;
            secretGameFragment = new SecretGameFragment();
            Bundle args = new Bundle();
            args.putString("BOARD_ID", boardId);
            args.putBoolean("SIMPLE_PLACEHOLDER", true);
            // A Placeholder's bitmaps may be null: its fields start null, and createPlaceholder
            // fills them only when the cell has a drawable.
            args.putParcelable("PLACEHOLDER_GRAY", grayBitmap);
            args.putParcelable("PLACEHOLDER_USER", userBitmap);
            args.putBoolean("PUT_PIXEL_MODE", putPixelMode);
            args.putBoolean("ANIMATED_BOARD", animatedBoard);
            args.putBoolean("SHARED_COMMON_CONTENT", sharedCommonContent);
            args.putSerializable("USER_EVENT_CHANEL_TYPE", type);
            secretGameFragment.setArguments(args);
        } else {
            secretGameFragment = new SecretGameFragment();
            Bundle args = new Bundle();
            args.putString("BOARD_ID", boardId);
            args.putSerializable("USER_EVENT_CHANEL_TYPE", type);
            args.putBoolean("PUT_PIXEL_MODE", putPixelMode);
            args.putBoolean("SHARED_COMMON_CONTENT", sharedCommonContent);
            secretGameFragment.setArguments(args);
            // Only the fallback branch stores the list fragment reference; the placeholder branch
            // leaves boardsListFragment unset.
            secretGameFragment.boardsListFragment = fragment;
        }
        navigator.showFragment(secretGameFragment);
    }

    /**
     * Follows launchSecretGame step for step, but builds a HardColoringGameFragment, which
     * inflates the hard game layout.
     */
    public static void launchHardColoringGame(GameNavigator navigator, String boardId, ChanelType type, BoardsListFragment fragment, boolean putPixelMode, boolean sharedCommonContent) {
        HardColoringGameFragment coloringGameFragment;
        GameNavigator.Placeholder variant;
        if (navigator.isPlaceholderEnabled() && (variant = navigator.getPlaceholder(boardId, fragment)) != null) {
            Bitmap grayBitmap = variant.grayBitmap;
            Bitmap userBitmap = variant.userBitmap;
            boolean animatedBoard = variant.animated;
            coloringGameFragment = new HardColoringGameFragment();
            Bundle args = new Bundle();
            args.putString("BOARD_ID", boardId);
            args.putBoolean("SIMPLE_PLACEHOLDER", true);
            args.putParcelable("PLACEHOLDER_GRAY", grayBitmap);
            args.putParcelable("PLACEHOLDER_USER", userBitmap);
            args.putBoolean("PUT_PIXEL_MODE", putPixelMode);
            args.putBoolean("SHARED_COMMON_CONTENT", sharedCommonContent);
            args.putBoolean("ANIMATED_BOARD", animatedBoard);
            args.putSerializable("USER_EVENT_CHANEL_TYPE", type);
            coloringGameFragment.setArguments(args);
        } else {
            coloringGameFragment = new HardColoringGameFragment();
            Bundle args = new Bundle();
            args.putString("BOARD_ID", boardId);
            args.putSerializable("USER_EVENT_CHANEL_TYPE", type);
            args.putBoolean("PUT_PIXEL_MODE", putPixelMode);
            args.putBoolean("SHARED_COMMON_CONTENT", sharedCommonContent);
            coloringGameFragment.setArguments(args);
            coloringGameFragment.boardsListFragment = fragment;
        }
        navigator.showFragment(coloringGameFragment);
    }

    /**
     * Free drawing takes no channel type, pixel mode or shared-content options, so only the board
     * id and placeholder data are passed.
     */
    public static void launchFreeDrawingGame(GameNavigator navigator, String boardId, BoardsListFragment fragment) {
        FreeDrawingGameFragment drawingFragment;
        GameNavigator.Placeholder variant;
        if (navigator.isPlaceholderEnabled() && (variant = navigator.getPlaceholder(boardId, fragment)) != null) {
            Bitmap grayBitmap = variant.grayBitmap;
            Bitmap userBitmap = variant.userBitmap;
            boolean animatedBoard = variant.animated;
            drawingFragment = new FreeDrawingGameFragment();
            Bundle args = new Bundle();
            args.putString("BOARD_ID", boardId);
            args.putBoolean("SIMPLE_PLACEHOLDER", true);
            args.putParcelable("PLACEHOLDER_GRAY", grayBitmap);
            args.putParcelable("PLACEHOLDER_USER", userBitmap);
            args.putBoolean("ANIMATED_BOARD", animatedBoard);
            drawingFragment.setArguments(args);
        } else {
            drawingFragment = new FreeDrawingGameFragment();
            Bundle args = new Bundle();
            args.putString("BOARD_ID", boardId);
            drawingFragment.setArguments(args);
            drawingFragment.boardsListFragment = fragment;
        }
        navigator.showFragment(drawingFragment);
    }

    public static void launchColoringGame(GameNavigator navigator, String boardId, ChanelType type, BoardsListFragment fragment, boolean putPixelMode, boolean sharedCommonContent, boolean sharedFlag) {
        // Starts null so that a missing or disabled placeholder leaves it null, and the check
        // below then builds the fragment with the plain factory.
        ColoringGameFragment coloringGameFragment = null;
        if (navigator.isPlaceholderEnabled()) {
            GameNavigator.Placeholder variant = navigator.getPlaceholder(boardId, fragment);
            if (variant != null) {
                coloringGameFragment = ColoringGameFragment.newInstance(boardId, type, variant.grayBitmap, variant.userBitmap, putPixelMode, variant.animated, sharedCommonContent);
            }
        }
        if (coloringGameFragment == null) {
            coloringGameFragment = ColoringGameFragment.newInstance(boardId, type, putPixelMode, sharedCommonContent);
            // sharedFlag and the list fragment are set only on the plain path; a fragment built
            // from a placeholder gets neither.
            coloringGameFragment.sharedFlag = sharedFlag;
            coloringGameFragment.boardsListFragment = fragment;
        }
        navigator.showFragment(coloringGameFragment);
    }

    /**
     * Routes by board kind. isSecret is tested before isHard, so a board that is both opens as a
     * secret game. Any other board opens as a normal coloring game, the only route that passes
     * sharedFlag.
     */
    public static void launchBoard(GameNavigator navigator, Board board, ChanelType type, BoardsListFragment fragment, boolean putPixelMode, boolean sharedCommonContent, boolean sharedFlag) {
        if (board.isSecret()) {
            navigator.openSecretBoard(board.getId(), type, fragment, putPixelMode, sharedCommonContent);
        } else if (board.isHard()) {
            navigator.openHardBoard(board.getId(), type, fragment, putPixelMode, sharedCommonContent);
        } else {
            navigator.openColoringBoard(board.getId(), type, fragment, putPixelMode, sharedCommonContent, sharedFlag);
        }
    }

    public static GameNavigator.Placeholder createPlaceholder(GameNavigator navigator, String boardId, BoardsListFragment fragment) {
        // Null means no placeholder. That happens when either input is null or the list has no
        // view holder for this board id.
        if (boardId == null || fragment == null) {
            return null;
        }
        CollectionAdapter.BoardViewHolder holder = fragment.findViewHolderById(boardId);
        if (holder == null) {
            return null;
        }
        // Any field left unset keeps its default: a null bitmap or animated false.
        GameNavigator.Placeholder placeholder = new GameNavigator.Placeholder();
        ImageView grayImageView = holder.grayScaleImage;
        if (grayImageView != null) {
            // The cast requires the image view to hold a BitmapDrawable; a view with no drawable
            // leaves the bitmap null.
            BitmapDrawable drawable = (BitmapDrawable)grayImageView.getDrawable();
            if (drawable != null) {
                placeholder.grayBitmap = drawable.getBitmap();
            }
        }
        ImageView userImageView = holder.userColoredImage;
        if (userImageView != null) {
            BitmapDrawable userDrawable = (BitmapDrawable)userImageView.getDrawable();
            if (userDrawable != null) {
                placeholder.userBitmap = userDrawable.getBitmap();
            }
        }
        // 0 is View.VISIBLE. While the secret overlay shows, the user bitmap read above is
        // replaced by a generated secret placeholder.
        if (holder.secretLayout.getVisibility() == 0) {
            // The square's side is half the system display width, so a 1080-pixel-wide screen
            // gives 540 by 540.
            int size = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
            placeholder.userBitmap = AppUtils.createSecretPlaceholder(AppController.getContext(), size, size, 0.5f);
        }
        LinearLayout animContainer = holder.animContainer;
        if (animContainer != null) {
            // animated follows whether the animation container is visible, and stays false when
            // the holder has no container.
            boolean visible = animContainer.getVisibility() == 0;
            placeholder.animated = visible;
        }
        return placeholder;
    }
}
