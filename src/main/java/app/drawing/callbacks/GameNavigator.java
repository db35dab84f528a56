/*
 * The contract the launch helpers work through: opening each kind of board, getting an optional
 * list-cell placeholder, reporting whether placeholders are enabled, and showing or refreshing
 * game fragments. GameLauncher's helpers call isPlaceholderEnabled, then getPlaceholder, then
 * showFragment, and its launchBoard routes to the three open methods.
 */
package app.drawing.callbacks;

import android.graphics.Bitmap;

import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.user_events.entety.ChanelType;

public interface GameNavigator {
    void openBoardGame(Board board, ChanelType chanelType, BoardsListFragment fragment, boolean putPixelMode, boolean sharedCommonContent, boolean sharedFlag);

    void openColoringBoard(String boardId, ChanelType type, BoardsListFragment fragment, boolean putPixelMode, boolean sharedCommonContent, boolean sharedFlag);

    void openHardBoard(String boardId, ChanelType type, BoardsListFragment fragment, boolean putPixelMode, boolean sharedCommonContent);

    void openSecretBoard(String boardId, ChanelType type, BoardsListFragment fragment, boolean putPixelMode, boolean sharedCommonContent);

    Placeholder getPlaceholder(String boardId, BoardsListFragment fragment);

    boolean isPlaceholderEnabled();

    void showFragment(CommonGameFragment fragment);

    void refreshBoard(String boardId, BoardsListFragment fragment);

    /**
     * Images and an animation flag taken from a board's list cell; any bitmap may be null, and
     * animated defaults to false.
     */
    public static class Placeholder {
        public boolean animated;
        public Bitmap grayBitmap;
        public Bitmap userBitmap;

    }
}
