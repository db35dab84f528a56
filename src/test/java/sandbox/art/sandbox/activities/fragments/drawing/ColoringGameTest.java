/*
 * Tests that drive the main screen from the feed list into the colouring games, checking painting,
 * palettes, sound presets, related boards and the replay screen. Each test starts an AppHost
 * before and stops it after. openBoard launches the activity, taps a list item found by searching
 * all nested fragments, and waits for the COLORING fragment or a started activity. awaitSession
 * must pass before any cell is touched, because cell positions come from the controller's render
 * state. The static gesture helpers are shared with other tests: press holds past the long-press
 * timeout so movement paints, while tap is a short down and up.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.board.preview.CollectionAdapter;
import app.drawing.callbacks.HardColoringGameFragment;
import app.game.render.PaintToolBase;
import app.scene.fill.SceneScale;
import app.scene.fill.SceneRenderState;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.ShadowEndlessValueAnimator;
import sandbox.art.sandbox.stub.StandInBoard;
import sandbox.art.sandbox.user_events.entety.ChanelType;
import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.game.GameView;
import sandbox.art.sandbox.repositories.entities.Board;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringGameTest {

    /**
     * Runs the app and its backend; tests add boards, presets and related boards through
     * host.backend before opening them.
     */
    public AppHost host;
    /**
     * Null until openBoard or a test launches the activity.
     */
    public MainScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** Launches the app, waits for the first list and taps the board with the given id. */
    public Fragment openBoard(String boardId) throws Exception {
        activity = host.launch().get();
        // The item is looked up again after the wait, so the click goes to the holder bound at
        // that moment.
        AppHost.idleUntil(() -> listItem(boardId) != null);
        View item = listItem(boardId);
        assertNotNull(item);
        item.performClick();
        // Either outcome ends the wait. A board that starts another activity, such as a paid one,
        // adds no COLORING fragment, so null is returned.
        AppHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("COLORING") != null
                || shadowOf(activity).peekNextStartedActivity() != null);
        return activity.getSupportFragmentManager().findFragmentByTag("COLORING");
    }

    /** Opens the board with the given id in its game and waits until the game's view holds its session. */
    public CommonGameFragment openGame(String boardId) throws Exception {
        CommonGameFragment game = (CommonGameFragment) openBoard(boardId);
        awaitSession(() -> game);
        return game;
    }

    /**
     * Waits until the game has its board and is laid out. A board that loads after the game's placeholder shows
     * waits for the placeholder's endless pulse to run two or three more rounds; a device's frames
     * run them, but Robolectric runs an endless view animation for one round only, so the wait runs
     * the pulse on the looper's clock as frames would.
     */
    public static void awaitSession(Callable<Fragment> game) throws Exception {
        AppHost.idleUntil(() -> {
            Fragment fragment = game.call();
            // Keeps polling while the fragment is missing, is of another type, or has no game view
            // yet.
            if (!(fragment instanceof CommonGameFragment) || ((CommonGameFragment) fragment).gameView == null) {
                return false;
            }
            CommonGameFragment common = (CommonGameFragment) fragment;
            Animation pulse = common.animatedPlaceholder == null ? null : common.animatedPlaceholder.imageView.getAnimation();
            if (pulse != null) {
                // Asks the pulse for its transformation at the current looper time, which advances
                // it as a frame would; the Transformation itself is thrown away.
                pulse.getTransformation(SystemClock.uptimeMillis(), new Transformation());
            }
            // Ready means the controller holds a session and the view has been laid out with a
            // non-zero width.
            return common.gameView.controller.session != null && common.gameView.getWidth() > 0;
        });
    }

    View listItem(String boardId) {
        CollectionAdapter.BoardViewHolder holder = listHolder(activity, boardId);
        return holder == null ? null : holder.itemView;
    }

    /** The view holder of the board in the visible feed list. */
    public static CollectionAdapter.BoardViewHolder listHolder(MainScreenActivity activity, String boardId) {
        // Searches child fragments too, because the list may be nested inside another fragment.
        // Only a visible list counts, so a hidden page holding the same board is skipped.
        for (Fragment fragment : allFragments(activity.getSupportFragmentManager(), new ArrayList<>())) {
            if (fragment instanceof BoardsListFragment && fragment.isVisible()
                    && ((BoardsListFragment) fragment).findViewHolderById(boardId) != null) {
                return ((BoardsListFragment) fragment).findViewHolderById(boardId);
            }
        }
        return null;
    }

    /**
     * Depth-first, each parent before its children; appends to the given list and returns that
     * same list.
     */
    public static List<Fragment> allFragments(FragmentManager manager, List<Fragment> into) {
        for (Fragment fragment : manager.getFragments()) {
            into.add(fragment);
            allFragments(fragment.getChildFragmentManager(), into);
        }
        return into;
    }

    @Test
    public void freeBoardOpensAndColoursByTapping() throws Exception {
        Fragment game = openBoard(StandInBoard.HEART);
        // On failure the message shows the fragment actually found, or null.
        assertTrue(String.valueOf(game), game instanceof ColoringGameFragment);
        GameView view = ((CommonGameFragment) game).gameView;
        awaitSession(() -> game);
        colourOneCell(view);
    }

    /** The feed's last board, listed below the hints row, opens as a feed board too. */
    @Test
    public void theFeedsLastBoardOpensAsAFeedBoard() throws Exception {
        Fragment game = openBoard(StandInBoard.STRIPES);
        // The channel argument passed to the game records which list the board was opened from.
        assertEquals(ChanelType.FEED, game.getArguments().getSerializable("USER_EVENT_CHANEL_TYPE"));
    }

    /** Colours a cell of the selected colour by pressing it; answers the cell. */
    public int[] colourOneCell(GameView view) {
        // Finds the first cell in row-major order whose original colour index is the selected
        // colour. If no cell matches, cell stays null and the press loop throws a
        // NullPointerException.
        PaintToolBase controller = view.controller;
        Board.BoardContent content = controller.session.board.getContent();
        int colour = controller.renderState.selectedColor;
        int[] cell = null;
        for (int r = 0; r < content.getHeight() && cell == null; r++) {
            for (int c = 0; c < content.getWidth() && cell == null; c++) {
                if (content.get(c, r).getOriginColorIndex() == colour) {
                    cell = new int[]{c, r};
                }
            }
        }
        // At most three presses, stopping as soon as the cell has taken the colour, because the
        // first press on an unzoomed board only zooms in.
        for (int i = 0; i < 3 && content.get(cell[0], cell[1]).getUserColorIndex() != colour; i++) {
            press(view, cell[0], cell[1]);
        }
        assertEquals(colour, content.get(cell[0], cell[1]).getUserColorIndex());
        return cell;
    }

    @Test
    public void quickTapPaintsTheCell() throws Exception {
        colourByTapping((CommonGameFragment) openBoard(StandInBoard.HEART));
    }

    @Test
    public void paidBoardWithoutSubscriptionOpensThePurchaseScreen() throws Exception {
        host.backend.addBoard(StandInBoard.PAID, StandInBoard.HEART, "PAID");
        // No COLORING fragment appears; the next started activity is the purchase screen instead.
        assertNull(openBoard(StandInBoard.PAID));
        assertEquals(InAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hardBoardOpensTheHardGameAndColours() throws Exception {
        host.backend.addBoard(StandInBoard.HARD, StandInBoard.RINGS, "MODE_HARD");
        Fragment game = openBoard(StandInBoard.HARD);
        assertTrue(String.valueOf(game), game instanceof HardColoringGameFragment);
        // The hard mode uses a BoardRenderer as its controller.
        assertTrue(((CommonGameFragment) game).gameView.controller instanceof app.game.render.BoardRenderer);
        colourByTapping((CommonGameFragment) game);
    }

    @Test
    public void secretBoardFindsTheSelectedColour() throws Exception {
        host.backend.addBoard(StandInBoard.SECRET, StandInBoard.STRIPES, "MODE_SECRET");
        Fragment game = openBoard(StandInBoard.SECRET);
        assertTrue(String.valueOf(game), game instanceof SecretGameFragment);
        PaintToolBase controller = ((SecretGameFragment) game).gameView.controller;
        awaitSession(() -> game);
        // The search button is only clicked once the controller reports a ready frame.
        AppHost.idleUntil(controller::isFrameReady);
        ((SecretGameFragment) game).searchColorButton.performClick();
        // The search zooms towards the selected colour. The wait ends when the zoom is above 1 and
        // panning has stopped; the zoom must then reach at least 59% of the maximum scale.
        AppHost.idleUntil(() -> controller.renderState.scaleState.currentScale > 1f && !controller.isPanning());
        SceneScale scale = controller.renderState.scaleState;
        assertTrue(scale.currentScale + " of " + scale.maxScale, scale.currentScale >= scale.maxScale * 0.59f);
    }

    @Test
    public void customColourIsKeptAndSentToTheServer() throws Exception {
        CommonGameFragment game = pickCustomColour();
        // Reads the palette entry at index columnCount, where the picked colour is expected to
        // sit, before the picker closes.
        int colour = game.boardService.board.getPalette().get(game.paletteController.columnCount).getColorInt();
        // A touch on the board closes the picker, keeping the colour.
        tap(game.gameView, 0, 0);
        settle(game.slidingUpPanelLayout, SlidingUpPanelLayout.PanelState.COLLAPSED);
        // Waits for the backend to receive a palette upload; the first one sent is inspected.
        AppHost.idleUntil(() -> !host.backend.palettes.isEmpty());
        assertTrue(game.boardService.board.isCustomPaletteUsed());
        String sent = host.backend.palettes.get(0).fields.get("palette");
        // The colour may be sent as its decimal int or as six hex digits. colour & 0xFFFFFF drops
        // the alpha, so 0xFFE53935 is matched as E53935 in either letter case.
        assertTrue(sent, sent.contains(String.valueOf(colour)) || sent.toUpperCase().contains(String.format("%06X", colour & 0xFFFFFF)));
    }

    @Test
    public void discardDialogRestoresThePalette() throws Exception {
        CommonGameFragment game = pickCustomColour();
        game.closePickerButton.performClick();
        // Closing the picker after a change asks for confirmation; the positive button discards
        // the custom colour.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(game.boardService.board.isCustomPaletteUsed());
    }

    @Test
    public void soundPresetIsAppliedAndAPaidOneOpensThePurchaseScreen() throws Exception {
        host.backend.addPreset("calm", false);
        host.backend.addPreset("gold", true);
        CommonGameFragment game = (CommonGameFragment) openBoard(StandInBoard.HEART);
        // Waits until the sound fragment exists and the gradient controller's slide alpha has
        // risen above zero, before the sound button is pressed.
        AppHost.idleUntil(() -> game.soundFragment != null && game.gradientController.getSlideAlpha() > 0);
        game.soundButton.performClick();
        RecyclerView list = game.soundFragment.coloringPresets;
        // Waits until the 'gold' row is bound in the list, then clicks 'calm' and then 'gold' by
        // their adapter positions.
        AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(game.soundFragment.presetAdapter.indexOfPreset("gold")) != null);
        list.findViewHolderForAdapterPosition(game.soundFragment.presetAdapter.indexOfPreset("calm")).itemView.performClick();
        assertEquals("calm", game.viewModel.presetData.getValue().getId());
        list.findViewHolderForAdapterPosition(game.soundFragment.presetAdapter.indexOfPreset("gold")).itemView.performClick();
        AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(InAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The paid preset is not applied: the selection stays on 'calm' while the purchase screen
        // opens.
        assertEquals("calm", game.viewModel.presetData.getValue().getId());
    }

    /** The splash's pulse stays endless as on a device, so the feed lists its page once (see MainScreenStartTest). */
    @Test
    @Config(shadows = ShadowEndlessValueAnimator.class)
    public void similarButtonListsRelatedBoardsAfterTheCard() throws Exception {
        host.backend.addRelative(StandInBoard.RELATED, StandInBoard.RINGS);
        activity = host.launch().get();
        AppHost.idleUntil(() -> listHolder(activity, StandInBoard.HEART) != null);
        CollectionAdapter adapter = listHolder(activity, StandInBoard.HEART).adapter;
        // The item count is taken before the click so that exactly one related board can be shown
        // to have been added.
        int count = adapter.getDataCount();
        listHolder(activity, StandInBoard.HEART).similarButton.performClick();
        AppHost.idleUntil(() -> adapter.getDataCount() > count);
        assertEquals(count + 1, adapter.getDataCount());
        assertNotNull(listHolder(activity, StandInBoard.RELATED));
    }

    @Test
    public void finishingAColourMovesThePaletteOnToTheColourLeft() throws Exception {
        CommonGameFragment game = openDotAndColourOne();
        // On the 1x2 board, once colour 1 is finished, colour 2 is the only colour left, and it
        // becomes selected.
        assertEquals(2, game.gameView.controller.renderState.selectedColor);
    }

    /** A drag over a cell already coloured looks for a neighbour of that colour; past the board's edge there is none. */
    @Test
    public void pressOnAColouredCornerCellPaintsNoOtherCell() throws Exception {
        CommonGameFragment game = openDotAndColourOne();
        // Selection is forced back to 1 while (0,0), the only colour-1 cell, is already coloured.
        // The press must leave its neighbour (1,0) at 0, the index of an unpainted cell.
        game.gameView.controller.renderState.selectedColor = 1;
        press(game.gameView, 0, 0);
        assertEquals(0, game.gameView.controller.session.board.getContent().get(1, 0).getUserColorIndex());
    }

    @Test
    public void finishedBoardOpensTheReplayScreenAndThenListsRelatedBoards() throws Exception {
        host.backend.addRelative(StandInBoard.RELATED, StandInBoard.RINGS);
        CommonGameFragment game = openDotAndColourOne();
        // Colours the remaining colour-2 cell, which completes the board.
        colourOneCell(game.gameView);
        assertTrue(game.boardService.isBoardComplete());
        game.recordButton.performClick();
        FragmentManager manager = activity.getSupportFragmentManager();
        AppHost.idleUntil(() -> manager.findFragmentByTag("RECORD") != null);
        assertNotNull(manager.findFragmentByTag("RECORD"));
        // Back to the list and in again: the finished board shows the 'also like' strip.
        for (int i = 0; i < 4 && manager.findFragmentByTag("COLORING") != null; i++) {
            activity.onBackPressed();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        AppHost.idleUntil(() -> listItem(game.board.getId()) != null);
        listItem(game.board.getId()).performClick();
        AppHost.idleUntil(() -> manager.findFragmentByTag("COLORING") != null);
        ColoringGameFragment again = (ColoringGameFragment) manager.findFragmentByTag("COLORING");
        AppHost.idleUntil(() -> again.alsoLikeAdapter != null && again.alsoLike.findViewHolderForAdapterPosition(0) != null);
        // The stand-in lists the feed's other boards, then the related one.
        int last = again.alsoLikeAdapter.getItemCount() - 1;
        assertEquals(StandInBoard.RELATED, again.alsoLikeAdapter.boards.items.get(last).getId());
        again.alsoLike.scrollToPosition(last);
        AppHost.idleUntil(() -> again.alsoLike.findViewHolderForAdapterPosition(last) != null);
        again.alsoLike.findViewHolderForAdapterPosition(last).itemView.performClick();
        // Waits for a different fragment under the COLORING tag, because the old game keeps the
        // tag until it is replaced.
        AppHost.idleUntil(() -> manager.findFragmentByTag("COLORING") != again && manager.findFragmentByTag("COLORING") != null);
        assertEquals(StandInBoard.RELATED, ((CommonGameFragment) manager.findFragmentByTag("COLORING")).board.getId());
    }

    /** Opens a 1x2 board of colours 1 and 2, colours the colour-1 cell and waits for colour 2. */
    CommonGameFragment openDotAndColourOne() throws Exception {
        // Content {{1, 2}} gives cell (0,0) colour 1 and cell (1,0) colour 2, with one hex colour
        // string per palette entry.
        StandInBoard dot = new StandInBoard("5f0a00000000000000000009", java.util.Arrays.asList("dot"), new int[][]{{1, 2}}, "#E53935", "#1E88E5");
        // Inserted at the front of the backend's boards so that it is listed first.
        host.backend.boards.add(0, dot);
        host.backend.addFiles(dot);
        CommonGameFragment game = openGame(dot.id);
        // A freshly opened board starts with colour 1 selected.
        assertEquals(1, game.gameView.controller.renderState.selectedColor);
        colourOneCell(game.gameView);
        AppHost.idleUntil(() -> game.gameView.controller.renderState.selectedColor == 2);
        return game;
    }

    /** Opens the heart, drags the palette panel open and touches the picker's brightness strip. */
    CommonGameFragment pickCustomColour() throws Exception {
        CommonGameFragment game = (CommonGameFragment) openBoard(StandInBoard.HEART);
        AppHost.idleUntil(() -> game.boardService != null && game.paletteController.touchEnabled);
        slide(game.slidingUpPanelLayout, SlidingUpPanelLayout.PanelState.EXPANDED);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, at a quarter of the strip's width and y = 2; it is enough
        // to mark the palette as custom.
        game.colorPickerBottom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, game.colorPickerBottom.getWidth() / 4f, 2, 0));
        assertTrue(game.boardService.board.isCustomPaletteUsed());
        return game;
    }

    /** Slides the panel as a drag would; the frames that settle it call computeScroll, as a draw pass does. */
    static void slide(SlidingUpPanelLayout panel, SlidingUpPanelLayout.PanelState state) {
        panel.setPanelState(state);
        settle(panel, state);
    }

    static void settle(SlidingUpPanelLayout panel, SlidingUpPanelLayout.PanelState state) {
        // At most 100 steps of 16 ms, or 1.6 s of looper time. Each step idles the looper and then
        // calls computeScroll. If the state is never reached, the loop just ends and the caller's
        // own checks decide.
        for (int i = 0; i < 100 && panel.getPanelState() != state; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            panel.computeScroll();
        }
    }

    /** Taps a cell of the selected colour until it takes it; the first tap on the whole board zooms in. */
    static void colourByTapping(CommonGameFragment game) throws Exception {
        GameView view = game.gameView;
        awaitSession(() -> game);
        Board.BoardContent content = view.controller.session.board.getContent();
        int colour = view.controller.renderState.selectedColor;
        // Null if no cell has the selected colour, and the loop below then throws.
        int[] cell = cellOf(content, colour);
        for (int i = 0; i < 3 && content.get(cell[0], cell[1]).getUserColorIndex() != colour; i++) {
            tap(view, cell[0], cell[1]);
            // After each tap the wait needs the zoom above 1 and panning stopped, so the next tap
            // lands on the zoomed board.
            AppHost.idleUntil(() -> view.controller.renderState.scaleState.currentScale > 1f && !view.controller.isPanning());
        }
        assertEquals(colour, content.get(cell[0], cell[1]).getUserColorIndex());
    }

    /**
     * Row-major search; answers {column, row} of the first match, or null.
     */
    static int[] cellOf(Board.BoardContent content, int colour) {
        for (int r = 0; r < content.getHeight(); r++) {
            for (int c = 0; c < content.getWidth(); c++) {
                if (content.get(c, r).getOriginColorIndex() == colour) {
                    return new int[]{c, r};
                }
            }
        }
        return null;
    }

    /** The centre of the cell on the view. */
    static float[] centre(GameView view, int column, int row) {
        SceneRenderState state = view.controller.renderState;
        // Cell (c, r) maps to the origin plus (index + 0.5) cell sizes. With waveState at (10, 20)
        // and waveMinRadius 8, cell (2, 1) is at (10 + 2.5 × 8, 20 + 1.5 × 8) = (30, 32).
        return new float[] {state.waveState.x + (column + 0.5f) * state.waveMinRadius,
                state.waveState.y + (row + 0.5f) * state.waveMinRadius};
    }

    /** A quick tap on the centre of the cell: down and up, no move. */
    public static void tap(GameView view, int column, int row) {
        float[] at = centre(view, column, row);
        float x = at[0], y = at[1];
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN, well inside the long-press timeout, so it counts as a
        // tap. A second of looper time then runs what the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Presses the centre of the cell on the view, as a finger would; the first press zooms in. */
    static void press(GameView view, int column, int row) {
        float[] at = centre(view, column, row);
        float x = at[0], y = at[1];
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Held past the long-press timeout, the finger paints the cells it moves over.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A MOVE at the same point, timed 1000 ms after the down, so the held finger paints the
        // cell under it before lifting.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1050, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the work posted by the lift run before the caller checks the cell.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
