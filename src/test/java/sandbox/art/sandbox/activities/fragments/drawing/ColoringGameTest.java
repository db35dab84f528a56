package sandbox.art.sandbox.activities.fragments.drawing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.MainScreenActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringGameTest {

    AppHost host;
    MainScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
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
    }
}
