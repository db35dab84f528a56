package sandbox.art.sandbox.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameTest;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.stub.StandInBoard;
import sandbox.art.sandboyksksb.R;

/**
 * The record screen of a coloured board: a cell coloured in the game, then the record button. One
 * test a class: the first test's board stays in the app's stores.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordReplayTest {

    public final ColoringGameTest game = new ColoringGameTest();

    @Before
    public void setUp() throws Exception {
        game.setUp();
    }

    @After
    public void tearDown() throws Exception {
        game.tearDown();
    }

    public int[] cell;

    /** Colours a cell of the heart board, then opens its record screen. */
    public RecordFragment openRecord() throws Exception {
        CommonGameFragment fragment = game.openGame(StandInBoard.HEART);
        cell = game.colourOneCell(fragment.gameView);
        game.activity.findViewById(R.id.to_record_button).performClick();
        AppHost.idleUntil(() -> game.activity.getSupportFragmentManager().findFragmentByTag("RECORD") != null);
        RecordFragment record = (RecordFragment) game.activity.getSupportFragmentManager().findFragmentByTag("RECORD");
        AppHost.idleUntil(() -> record.drawActions != null);
        return record;
    }

    @Test
    public void replayPlaysTheColouredSteps() throws Exception {
        RecordFragment record = openRecord();
        // A press that lands while the board still zooms in may colour a neighbour first: each coloured cell is a step.
        assertFalse(record.drawActions.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppHost.idleUntil(() -> record.recordFinished);
        assertEquals(record.drawActions.size(), record.holder.recordView.frameIndex);
        for (app.ui.TimedFrame step : record.drawActions) {
            assertEquals(record.board.getColorByIndex(step.color), record.holder.recordView.currentFrame.bitmap.getPixel(step.x, step.y));
        }
    }
}
