package sandbox.art.sandbox.activities.fragments.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.game.render.PaintToolBase;
import app.scene.fill.SceneRenderState;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.game.GameView;
import sandbox.art.sandbox.repositories.entities.Board;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringGameTest {

    AppHost host;
    MainScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** Launches the app, waits for the first list and taps the board with the given id. */
    Fragment openBoard(String boardId) throws Exception {
        activity = host.launch().get();
        View root = activity.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.listedItems(root) > 0);
        RecyclerView list = findList(root);
        assertNotNull(list);
        View item = null;
        for (int i = 0; i < list.getChildCount() && item == null; i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            System.out.println("holder " + i + " " + holder);
            item = holder.itemView;
        }
        item.performClick();
        AppHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("COLORING") != null);
        return activity.getSupportFragmentManager().findFragmentByTag("COLORING");
    }

    static RecyclerView findList(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void freeBoardOpensAndColoursByTapping() throws Exception {
        Fragment game = openBoard("heart");
        assertTrue(String.valueOf(game), game instanceof ColoringGameFragment);
        GameView view = ((CommonGameFragment) game).gameView;
        AppHost.idleUntil(() -> view.controller.session != null && view.getWidth() > 0);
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
        System.out.println("colour " + colour + " cell " + java.util.Arrays.toString(cell) + " view " + view.getWidth() + "x" + view.getHeight());
        for (int i = 0; i < 3 && content.get(cell[0], cell[1]).getUserColorIndex() != colour; i++) {
            tap(view, cell[0], cell[1]);
        }
        assertEquals(colour, content.get(cell[0], cell[1]).getUserColorIndex());
    }

    /** Taps the centre of the cell on the view, as a finger would. */
    static void tap(GameView view, int column, int row) {
        SceneRenderState state = view.controller.renderState;
        float x = state.waveState.x + (column + 0.5f) * state.waveMinRadius;
        float y = state.waveState.y + (row + 0.5f) * state.waveMinRadius;
        System.out.println("tap " + x + "," + y + " scale " + state.scaleState.currentScale);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
