/*
 * Robolectric tests of the board list's long-press menu, run end to end. Each test opens or
 * creates a board through the app and colours or draws on it, then goes back to the list. It then
 * uses choose to pick a menu entry and confirm it, and polls with AppHost.idleUntil until the
 * repository, the adapter and the files on disk show the result. setUp starts a new AppHost for
 * each test and tearDown stops it, so no host state carries between tests.
 */
package app.board.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.image.AppUtils;
import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.ImageEditorActivity;
import sandbox.art.sandbox.activities.ImageEditorTest;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.activities.fragments.RecordFragmentTest;
import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameTest;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.stub.StandInBoard;
import sandbox.art.sandboyksksb.R;

/** The board menu that a long press on a listed board opens, and its confirmed actions. */
@RunWith(RobolectricTestRunner.class)
public class BoardActionsTest {

    /**
     * Assigned to helper test objects such as ColoringGameTest, so they drive the same running
     * app.
     */
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /**
     * Invalidates the id before loading, so each call asks the repository for the board again. The
     * polling in cleanedBoardStartsOver depends on that repeated fetch.
     */
    static Board load(BoardsRepository repository, String id) throws Exception {
        repository.invalidate(id);
        // A one-element array because the lambda can capture only effectively final locals. The
        // error argument is ignored, so a failed load leaves null and idleUntil keeps polling.
        Board[] loaded = new Board[1];
        repository.loadBoard(id, (board, error) -> loaded[0] = (Board) board);
        AppHost.idleUntil(() -> loaded[0] != null);
        return loaded[0];
    }

    /** Long-presses the listed board, picks the named entry of its menu and confirms. */
    public static void choose(BoardsListFragment list, String boardId, int entry) throws Exception {
        // The user is on the list's page first.
        if (list.getActivity() instanceof MainScreenActivity) {
            MainScreenActivity main = (MainScreenActivity) list.getActivity();
            // Compares each page's fragment with the list by identity. setCurrentItem with false
            // switches to that page without a scroll animation.
            for (int page = 0; page < main.pagerAdapter.getCount(); page++) {
                if (main.pagerAdapter.getItem(page) == list) main.pager.setCurrentItem(page, false);
            }
        }
        // findViewHolderForAdapterPosition returns null until the row is bound. Waiting for a
        // holder, not just for the board in the adapter, keeps the long click below from failing.
        AppHost.idleUntil(() -> list.adapter != null && list.adapter.findBoardById(boardId) != null && list.adapter.recyclerView
                .findViewHolderForAdapterPosition(list.adapter.indexOfBoard(list.adapter.findBoardById(boardId))) != null);
        list.adapter.recyclerView.findViewHolderForAdapterPosition(list.adapter.indexOfBoard(list.adapter.findBoardById(boardId)))
                .itemView.performLongClick();
        // Entries are matched by string equality with the resource text. If no entry matches,
        // nothing is clicked, and the final line still presses the positive button of whichever
        // dialog is latest.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (list.getString(entry).equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Colours one cell of the HEART board through ColoringGameTest on this host. It then cleans
     * the board from page2Fragment and expects zero coloured pixels.
     */
    @Test
    public void cleanedBoardStartsOver() throws Exception {
        ColoringGameTest coloring = new ColoringGameTest();
        coloring.host = host;
        CommonGameFragment game = coloring.openGame(StandInBoard.HEART);
        coloring.colourOneCell(game.gameView);
        MainScreenActivity main = coloring.activity;
        main.onBackPressed();
        // The coloured board is listed on the coloured page, whose menu cleans it.
        choose(main.pagerAdapter.page2Fragment, StandInBoard.HEART, R.string.boards_list_action_clean);
        BoardsRepository repository = AppUtils.getBoardsRepository(main);
        // The clean is awaited by reloading the board on each poll. A single load right after
        // choose could still see the coloured state.
        AppHost.idleUntil(() -> load(repository, StandInBoard.HEART).getStat().getNonZeroPixelsColored() == 0);
        assertEquals(0, load(repository, StandInBoard.HEART).getStat().getNonZeroPixelsColored());
    }

    /**
     * Creates a new board from the toolbar and draws one stroke on it. It then removes the board
     * from page0Fragment and expects both the board directory and the list row to disappear.
     */
    @Test
    public void deletedDrawingLeavesListAndFiles() throws Exception {
        MainScreenActivity main = host.launch().get();
        main.toolbar.getMenu().performIdentifierAction(R.id.create_board, 0);
        AppHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("COLORING") != null);
        CommonGameFragment drawing = (CommonGameFragment) main.getSupportFragmentManager().findFragmentByTag("COLORING");
        // The stroke needs a measured view, so this waits for a positive width as well as a loaded
        // board.
        AppHost.idleUntil(() -> drawing.board != null && drawing.gameView.getWidth() > 0);
        RecordFragmentTest.stroke(drawing.gameView);
        String id = drawing.board.getId();
        main.onBackPressed();
        BoardsListFragment mine = main.pagerAdapter.page0Fragment;
        // The directory path is taken before removal, so the wait below can check that it is gone
        // afterwards.
        File files = AppUtils.getBoardStore(main).storage.boardDir(id);
        choose(mine, id, R.string.boards_list_action_remove);
        AppHost.idleUntil(() -> !files.exists() && mine.adapter.findBoardById(id) == null);
        assertFalse(files.exists());
        assertEquals(null, mine.adapter.findBoardById(id));
    }

    /** A photo made into a board and coloured is listed on the coloured page, whose menu removes it. */
    @Test
    public void removedPhotoBoardLeavesColouredPageAndRecords() throws Exception {
        MainScreenActivity main = host.launch().get();
        ShadowActivity.IntentForResult start = ImageEditorTest.pickPhoto(main);
        ImageEditorActivity editor = ImageEditorTest.editWithSuite(start, 1);
        editor.buttonColor.performClick();
        AppHost.idleUntil(editor::isFinishing);
        // Robolectric does not hand back activity results on its own. Here the editor's result
        // intent is passed to main as RESULT_OK.
        shadowOf(main).receiveResult(start.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        AppHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("COLORING") != null);
        CommonGameFragment game = (CommonGameFragment) main.getSupportFragmentManager().findFragmentByTag("COLORING");
        ColoringGameTest.awaitSession(() -> game);
        new ColoringGameTest().colourOneCell(game.gameView);
        String id = game.board.getId();
        main.onBackPressed();
        File records = AppUtils.getDefaultPrefs(main).fileFor(id);
        // Waiting for the records file makes the later check of its removal meaningful, since the
        // file is known to have existed.
        AppHost.idleUntil(records::exists);
        assertTrue(records.exists());
        BoardsListFragment coloured = main.pagerAdapter.page2Fragment;
        choose(coloured, id, R.string.boards_list_action_remove);
        BoardsRepository repository = AppUtils.getBoardsRepository(main);
        // The board's files, its row on the page and its colouring records all go.
        AppHost.idleUntil(() -> !repository.boardExists(id) && coloured.adapter.findBoardById(id) == null && !records.exists());
        assertFalse(repository.boardExists(id));
        assertEquals(null, coloured.adapter.findBoardById(id));
        assertFalse(records.exists());
    }
}
