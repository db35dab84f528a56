/*
 * Robolectric tests, with native graphics, of the hints pager opened from the main feed. openHints
 * launches MainScreenActivity and finds the first HintsBoardsFragment that has a view and a
 * non-empty hints adapter. It taps the first item of that fragment's list, then waits until the
 * fragment tagged HINTS has a current hint fragment with a board service. The tests then drive
 * that hint fragment's buttons and game view. They read either the pager's current item or the
 * board's count of coloured pixels.
 */
package sandbox.art.sandbox.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ui.callbacks.HintsBoardsFragment;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameTest;
import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HintsPagerTest {

    AppHost host;
    /**
     * Set by openHints. hintsStrip and pager both read it, so neither works before openHints has
     * launched the activity.
     */
    MainScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** Launches the app, taps the first hint of the feed's strip and waits for its board in the pager. */
    GamePagerFragment openHints() throws Exception {
        activity = host.launch().get();
        // A one-element array lets the lambda store the list it found, because a lambda may only
        // capture effectively final locals.
        RecyclerView[] strip = new RecyclerView[1];
        // The strip counts as ready only once position 0 has a bound view holder. That needs both
        // a non-empty adapter and a layout pass.
        AppHost.idleUntil(() -> (strip[0] = hintsStrip()) != null && strip[0].findViewHolderForAdapterPosition(0) != null);
        assertNotNull("no hints listed", strip[0]);
        strip[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idleUntil(() -> pager() != null && pager().getCurrentHintFragment() != null
                && pager().getCurrentHintFragment().boardService != null);
        return pager();
    }

    RecyclerView hintsStrip() {
        // allFragments fills the fresh list it is given, and the first fragment that passes all
        // three checks wins. Fragments whose view or adapter is not ready yet are skipped on this
        // poll.
        for (Fragment fragment : ColoringGameTest.allFragments(activity.getSupportFragmentManager(), new java.util.ArrayList<>())) {
            if (fragment instanceof HintsBoardsFragment && fragment.getView() != null
                    && ((HintsBoardsFragment) fragment).hintsAdapter != null
                    && ((HintsBoardsFragment) fragment).hintsAdapter.getItemCount() > 0) {
                return fragment.getView().findViewById(R.id.hints_list);
            }
        }
        return null;
    }

    GamePagerFragment pager() {
        // Returns null when no fragment carries the HINTS tag, which is what the back-button test
        // waits for.
        return (GamePagerFragment) activity.getSupportFragmentManager().findFragmentByTag("HINTS");
    }

    @Test
    public void hintOpensThePagerWhichGoesNextAndBack() throws Exception {
        GamePagerFragment pager = openHints();
        assertEquals(0, pager.pager.getCurrentItem());
        pager.getCurrentHintFragment().nextButton.performClick();
        AppHost.idleUntil(() -> pager.pager.getCurrentItem() == 1);
        assertEquals(1, pager.pager.getCurrentItem());
        pager.getCurrentHintFragment().backButton.performClick();
        // Back is expected to close the whole pager rather than step back one page, so the wait is
        // for the HINTS tag to disappear.
        AppHost.idleUntil(() -> pager() == null);
        // The check also accepts a pager that is still found by tag but is no longer added.
        assertTrue(pager() == null || !pager().isAdded());
    }

    @Test
    public void autoDrawColoursTheBoardWhileHeld() throws Exception {
        HintGameFragment hint = openHints().getCurrentHintFragment();
        // A tap on a cell first zooms in; the press then zooms back out as it starts.
        AppHost.idleUntil(() -> hint.gameView.getWidth() > 0);
        // Tapping the cell at the view's top-left corner comes first, as the note above describes.
        ColoringGameTest.tap(hint.gameView, 0, 0);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent at first, so the button stays held while the wait runs. The
        // matching UP follows once more than 3 non-zero pixels are coloured.
        hint.autoDrawButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppHost.idleUntil(() -> hint.boardService.board.getStat().getNonZeroPixelsColored() > 3);
        hint.autoDrawButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(hint.boardService.board.getStat().getNonZeroPixelsColored() > 3);
    }
}
