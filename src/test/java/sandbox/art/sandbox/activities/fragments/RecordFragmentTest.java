/*
 * Robolectric tests of the record screen reached from the main screen. openRecord taps the first
 * item of the first visible non-empty list, then waits for the COLORING fragment to lay out and
 * load its board. It draws one stroke, presses the record button and waits for the RECORD fragment
 * to have a board and an account. host and activity are public, and stroke and findList are
 * static, so tests holding an instance can set the host, read the activity or reuse the helpers.
 */
package sandbox.art.sandbox.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandboyksksb.R;

/**
 * The record screen as the app opens it: the first drawing of the main screen, a few strokes on its
 * game view, then the record button. One test a class: ApiClient keeps the first backend's address.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    public AppHost host;
    public MainScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    public RecordFragment openRecord() throws Exception {
        activity = host.launch().get();
        View root = activity.getWindow().getDecorView();
        // findList is called again on every poll, because the list may be created or filled while
        // the feed loads.
        AppHost.idleUntil(() -> findList(root) != null && findList(root).getChildCount() > 0);
        findList(root).getChildAt(0).performClick();
        AppHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("COLORING") != null);
        CommonGameFragment game = (CommonGameFragment) activity.getSupportFragmentManager().findFragmentByTag("COLORING");
        // The stroke is placed from the view's width. With width 0 it would start at x 0; with
        // width 900 it starts at x 300 and ends at x 350.
        AppHost.idleUntil(() -> game.gameView != null && game.gameView.getWidth() > 0
                && game.boardService != null && game.boardService.board != null);
        stroke(game.gameView);
        activity.findViewById(R.id.to_record_button).performClick();
        AppHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("RECORD") != null);
        RecordFragment fragment = (RecordFragment) activity.getSupportFragmentManager().findFragmentByTag("RECORD");
        AppHost.idleUntil(() -> fragment.board != null && fragment.account != null);
        return fragment;
    }

    /**
     * Sends one horizontal drag along the middle row of the view. DOWN is at a third of the width,
     * five MOVEs follow 10 pixels apart, and UP comes 50 pixels right of the start. For a 900-wide
     * view that gives x 300, then 310 to 350, then 350.
     */
    public static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 3f, y, 0));
        // The main looper is advanced 200 ms between DOWN and the first MOVE, so timed handling
        // sees a press held that long before any movement.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 5; i++) {
            // The event times t+220 to t+300 all fall after the 200 ms already idled, and before
            // the UP at t+400.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 + i * 20, MotionEvent.ACTION_MOVE, view.getWidth() / 3f + i * 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, view.getWidth() / 3f + 50, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * A depth-first search for the first visible RecyclerView whose adapter has items. A
     * RecyclerView that fails the checks is still searched inside, and the visibility of ancestors
     * is never checked.
     */
    public static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        // The instanceof test in the loop condition stops the loop at once for views that are not
        // ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void submitWaitsForUsernameAndTermsThenReachesServer() throws Exception {
        RecordFragment fragment = openRecord();
        fragment.holder.submitButton.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.user_name);
        name.setText("painter");
        // A name alone must leave the positive button disabled. It becomes enabled only once the
        // terms box is also checked.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((CheckBox) dialog.findViewById(R.id.terms_checkbox)).setChecked(true);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // No submission exists before the confirm click, which shows the server is reached by that
        // click and not earlier.
        assertTrue(host.backend.submissions.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> !host.backend.submissions.isEmpty());
        assertEquals(1, host.backend.submissions.size());
    }
}
