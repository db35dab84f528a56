/*
 * One Robolectric test of the record screen's related-boards list. It borrows RecordReplayTest's
 * setUp, tearDown and openRecord, so the record opens on a coloured heart board. addRelative is
 * called with RELATED and RINGS before the record screen opens. The test then taps RELATED's card
 * and checks that the COLORING fragment's session is on that board.
 */
package sandbox.art.sandbox.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameTest;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.stub.StandInBoard;

/**
 * The 'also like' list of the record screen: the server's related boards below the record, and a
 * tap on one opens its game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordAlsoLikeTest {

    /**
     * A plain field rather than a JUnit rule: its setUp and tearDown are called by hand below.
     */
    public final RecordReplayTest replay = new RecordReplayTest();

    @Before
    public void setUp() throws Exception {
        replay.setUp();
    }

    @After
    public void tearDown() throws Exception {
        replay.tearDown();
    }

    @Test
    public void alsoLikeListsRelatedBoardsAndATapOpensOne() throws Exception {
        replay.game.host.backend.addRelative(StandInBoard.RELATED, StandInBoard.RINGS);
        RecordFragment record = replay.openRecord();
        AppHost.idleUntil(() -> record.adapter.boards != null);
        // Adapter positions run one ahead of board ids, so with RELATED at index 2 its card is at
        // position 3. If the id is missing, indexOf gives -1, the position becomes 0 and the check
        // below fails.
        int position = record.adapter.boards.getBoardIds().indexOf(StandInBoard.RELATED) + 1;
        assertTrue(position > 0);
        record.recyclerContent.scrollToPosition(position);
        AppHost.idleUntil(() -> record.recyclerContent.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder card = record.recyclerContent.findViewHolderForAdapterPosition(position);
        card.itemView.performClick();
        androidx.fragment.app.FragmentManager manager = replay.game.activity.getSupportFragmentManager();
        // The lookup is passed as a lambda because the game fragment exists only after the tap has
        // been handled.
        ColoringGameTest.awaitSession(() -> manager.findFragmentByTag("COLORING"));
        CommonGameFragment game = (CommonGameFragment) manager.findFragmentByTag("COLORING");
        assertEquals(StandInBoard.RELATED, game.gameView.controller.session.board.getId());
    }
}
