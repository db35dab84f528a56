package app.board.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.board.BoardSessionImpl;
import app.image.AppUtils;
import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.activities.fragments.RecordFragmentTest;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.stub.StandInBoard;
import sandbox.art.sandboyksksb.R;

/** The board menu that a long press on a listed board opens, and its confirmed actions. */
@RunWith(RobolectricTestRunner.class)
public class BoardActionsTest {

    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    static Board load(BoardsRepository repository, String id) throws Exception {
        repository.invalidate(id);
        Board[] loaded = new Board[1];
        repository.loadBoard(id, (board, error) -> loaded[0] = (Board) board);
        AppHost.idleUntil(() -> loaded[0] != null);
        return loaded[0];
    }

    /** Long-presses the listed board, picks the named entry of its menu and confirms. */
    public static void choose(BoardsListFragment list, String boardId, int entry) throws Exception {
        AppHost.idleUntil(() -> list.adapter != null && list.adapter.findBoardById(boardId) != null);
        list.adapter.recyclerView.findViewHolderForAdapterPosition(list.adapter.indexOfBoard(list.adapter.findBoardById(boardId)))
                .itemView.performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (list.getString(entry).equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cleanedBoardStartsOver() throws Exception {
        MainScreenActivity main = host.launch().get();
        BoardsRepository repository = AppUtils.getBoardsRepository(main);
        AppHost.idleUntil(() -> repository.getBoardIds().contains(StandInBoard.HEART));
        Board board = load(repository, StandInBoard.HEART);
        BoardSessionImpl session = new BoardSessionImpl(board, repository, AppUtils.getDefaultPrefs(main), true);
        for (int y = 0; y < board.getContent().getHeight(); y++) {
            for (int x = 0; x < board.getContent().getWidth(); x++) {
                int origin = board.getContent().get(x, y).getOriginColorIndex();
                if (origin != 0) {
                    session.paintPixel(x, y, origin);
                }
            }
        }
        repository.saveBoard(board);
        // The app opened again lists the coloured board on its coloured page.
        choose(host.launch().get().pagerAdapter.page2Fragment, StandInBoard.HEART, R.string.boards_list_action_clean);
        AppHost.idleUntil(() -> load(repository, StandInBoard.HEART).getStat().getNonZeroPixelsColored() == 0);
        assertEquals(0, load(repository, StandInBoard.HEART).getStat().getNonZeroPixelsColored());
    }

    @Test
    public void deletedDrawingLeavesListAndFiles() throws Exception {
        MainScreenActivity main = host.launch().get();
        main.toolbar.getMenu().performIdentifierAction(R.id.create_board, 0);
        AppHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("COLORING") != null);
        CommonGameFragment drawing = (CommonGameFragment) main.getSupportFragmentManager().findFragmentByTag("COLORING");
        AppHost.idleUntil(() -> drawing.board != null && drawing.gameView.getWidth() > 0);
        RecordFragmentTest.stroke(drawing.gameView);
        String id = drawing.board.getId();
        main.onBackPressed();
        BoardsListFragment mine = main.pagerAdapter.page0Fragment;
        File files = AppUtils.getBoardStore(main).storage.boardDir(id);
        choose(mine, id, R.string.boards_list_action_remove);
        AppHost.idleUntil(() -> !files.exists() && mine.adapter.findBoardById(id) == null);
        assertFalse(files.exists());
        assertEquals(null, mine.adapter.findBoardById(id));
    }
}
