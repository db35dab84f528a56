/*
 * Robolectric tests that move pictures between installs through the settings screen. A picture is
 * coloured or drawn, then exported to a transfer whose id is shown as a QR code, then imported
 * back by handing that id to the settings screen as if it had been scanned. The helpers chain in
 * order: launching or colouring reaches the main screen, openSettings waits for the sync item,
 * clickSyncOption picks export (0) or import (1), and the import helper confirms and waits for the
 * import to end. Each test gets a new AppHost from setUp, stopped in tearDown, whose backend keeps
 * transfers in a map keyed by id.
 */
package sandbox.art.sandbox.device_content_sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



import java.io.File;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import app.boards.BoardUploader;
import sandbox.art.sandbox.activities.fragments.RecordFragmentTest;
import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;
import app.board.BoardSession;
import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameTest;
import sandbox.art.sandbox.stub.StandInBoard;
import app.board.preview.SettingsAdapter;
import app.core.AppController;
import app.image.AppUtils;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.ShadowTextToast;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.QRCodeScannerActivity;
import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextToast.class)
public class ContentSyncTest {

    /**
     * Rebuilt for every test by setUp, so transfers recorded in host.backend by one test are not
     * seen by the next.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** Settings, 'move pictures', item 0 of the sync dialog; returns the id that the shown QR code holds. */
    private static String exportFromSettings(MainScreenActivity main) throws Exception {
        SettingsActivity settings = openSettings(main);
        clickSyncOption(settings, 0);
        // The image is set after the dialog opens, so the loopers are idled until the latest
        // dialog carries a bitmap.
        AppHost.idleUntil(() -> qrImage() != null);
        Bitmap qr = qrImage();
        assertNotNull("QR code shown", qr);
        // ZXing reads an ARGB int array, so every pixel is copied row by row with a stride equal
        // to the width, then binarized and decoded to its text.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    /**
     * Opens the heart in the game and colours ten of its cells there, as a user's taps do, then goes back to
     * the lists; returns the main screen. The game's own session is the instance that the feed saves, so no
     * later save of the feed writes the uncoloured board back.
     */
    private MainScreenActivity colourHeart() throws Exception {
        ColoringGameTest coloring = new ColoringGameTest();
        coloring.host = host;
        // The colouring test's helper opens the game on this host; the session it returns is the
        // one the game itself edits.
        BoardSession session = coloring.openGame(StandInBoard.HEART).gameView.controller.session;
        Board board = session.board;
        // Row-major scan that paints the first ten cells with a non-zero origin index in their own
        // origin colour, so each counts as correctly coloured; cells with origin 0 are skipped.
        // The import test expects exactly this count of 10.
        for (int y = 0, painted = 0; y < board.getContent().getHeight() && painted < 10; y++) {
            for (int x = 0; x < board.getContent().getWidth() && painted < 10; x++) {
                int origin = board.getContent().get(x, y).getOriginColorIndex();
                if (origin != 0) {
                    session.paintPixel(x, y, origin);
                    painted++;
                }
            }
        }
        MainScreenActivity main = coloring.activity;
        // Going back removes the COLORING fragment; waiting for that makes later steps act on the
        // lists, not the game.
        main.onBackPressed();
        AppHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("COLORING") == null);
        return main;
    }

    private MainScreenActivity launchMain() throws Exception {
        MainScreenActivity main = host.launch().get();
        // Waits until the main screen lists at least one item before any test acts on it.
        AppHost.idleUntil(() -> AppHost.listedItems(main.getWindow().getDecorView()) > 0);
        return main;
    }

    private static SettingsActivity openSettings(MainScreenActivity main) throws Exception {
        main.findViewById(R.id.setting_button).performClick();
        // Under Robolectric the click only records the Intent, so the settings activity is built
        // from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        RecyclerView list = settings.findViewById(R.id.settings_items_lis);
        // The adapter fills asynchronously, and clickSyncOption needs the item keyed 7 present,
        // since indexOfKey gives -1 without it.
        AppHost.idleUntil(() -> list.getAdapter() != null && ((SettingsAdapter) list.getAdapter()).indexOfKey(7) != -1);
        return settings;
    }

    private static void clickSyncOption(SettingsActivity settings, int which) throws Exception {
        RecyclerView list = settings.findViewById(R.id.settings_items_lis);
        int index = ((SettingsAdapter) list.getAdapter()).indexOfKey(7);
        // With no real window, the list is scrolled, measured and laid out on a fixed 1080 by
        // 20000 area so the item at index has a view holder to click.
        list.scrollToPosition(index);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        // Clicking the item shows a list dialog; which selects row 0 for export or row 1 for
        // import.
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, which, which);
    }

    /** Settings, 'move pictures', item 1: the scanner reads the id, and the confirmation starts the import. */
    private static SettingsActivity importFromSettings(MainScreenActivity main, String scanned) throws Exception {
        SettingsActivity settings = openSettings(main);
        clickSyncOption(settings, 1);
        Intent scan = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The camera is a device: the scanner hands back what it returns for a code it read.
        shadowOf(settings).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("TRANSFER_ID", scanned));
        AppHost.idleUntil(() -> true);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The unknown-id test also goes through this wait, so a failing import must leave its
        // disposable disposed as well.
        AppHost.idleUntil(() -> settings.importDisposable != null && settings.importDisposable.isDisposed());
        return settings;
    }

    private static Bitmap qrImage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each step tolerates null, so idleUntil can poll this before any dialog or image view
        // exists.
        ImageView image = dialog == null ? null : dialog.findViewById(R.id.image);
        return image == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void exportShowsQrCodeOfUploadedTransfer() throws Exception {
        MainScreenActivity main = colourHeart();
        String id = exportFromSettings(main);
        // The decoded id must be a key of the backend's transfers, tying the shown code to an
        // upload that took place.
        assertTrue(host.backend.transfers.containsKey(id));
    }

    /** A new drawing from the toolbar: a stroke on each of its frames, then back to the lists; returns its id. */
    private static String draw(MainScreenActivity main, int frames) throws Exception {
        // create_board opens a FreeDrawingGameFragment under the same COLORING tag the colouring
        // game uses.
        main.toolbar.getMenu().performIdentifierAction(R.id.create_board, 0);
        AppHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("COLORING") instanceof FreeDrawingGameFragment);
        FreeDrawingGameFragment drawing = (FreeDrawingGameFragment) main.getSupportFragmentManager().findFragmentByTag("COLORING");
        // Strokes need a first frame and a laid-out game view, so both are awaited.
        AppHost.idleUntil(() -> drawing.frameAdapter != null && drawing.frameAdapter.getFrameCount() > 0 && drawing.gameView.getWidth() > 0);
        RecordFragmentTest.stroke(drawing.gameView);
        // Frame one already exists; each later pass opens the frame strip, taps the add button in
        // its last holder and strokes the new frame. With frames = 2 the loop runs once.
        for (int i = 1; i < frames; i++) {
            drawing.animationHeader.performClick();
            // Advances main-looper time by 400 ms so the work the strip posts runs before the next
            // tap.
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            ((AnimatedFrameAdapter.FrameButtonHolder) drawing.animFrames.findViewHolderForAdapterPosition(
                    drawing.frameAdapter.getItemCount() - 1)).addFrame.performClick();
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            RecordFragmentTest.stroke(drawing.gameView);
        }
        String id = drawing.board.getId();
        main.onBackPressed();
        AppHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("COLORING") == null);
        return id;
    }

    /**
     * Counts non-zero entries of the flattened content; content {{0,3},{5,0}} gives 2.
     */
    private static int painted(Board board) {
        int count = 0;
        for (int[] row : board.getContent().toFlattened()) {
            for (int pixel : row) {
                count += pixel != 0 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void importRestoresDrawingsFramesAndProgress() throws Exception {
        AppHost.startWorkManager();
        MainScreenActivity main = colourHeart();
        String boardId = StandInBoard.HEART;
        String still = draw(main, 1);
        String animated = draw(main, 2);
        BoardUploader drawings = AppUtils.getBoardStore(main);
        // The still drawing's count is taken before export so that its restored copy can be
        // compared with it.
        int stillPainted = painted(drawings.storage.loadBoard(still));
        String id = exportFromSettings(main);

        // A fresh app state: no boards, drawings or frames.
        BoardsRepository repository = AppUtils.getBoardsRepository(AppController.getContext());
        // Removes the heart's board, both drawings and the animated drawing's frame cache;
        // invalidate then makes the repository drop the heart so only the import can bring it
        // back.
        for (File dir : new File[] { repository.getBoardDirectory(boardId), drawings.storage.boardDir(still),
                drawings.storage.boardDir(animated), AppUtils.getSettingsStore(main).fileCache.getDir(animated) }) {
            AppUtils.deleteDirectory(dir);
        }
        repository.invalidate(boardId);
        importFromSettings(main, id);
        // Restoring runs in the background, so the test waits for the heart, the still drawing's
        // directory and the frame cache to reappear.
        AppHost.idleUntil(() -> repository.findBoard(boardId) != null && drawings.storage.boardDir(still).exists()
                && AppUtils.getSettingsStore(main).fileCache.getDir(animated).exists());
        // 10 is the number of cells colourHeart painted; the animated drawing must come back with
        // both of its frames.
        assertEquals(10, repository.findBoard(boardId).getStat().getNonZeroPixelsColored());
        assertEquals(stillPainted, painted(drawings.storage.loadBoard(still)));
        assertEquals(2, AppUtils.getSettingsStore(main).fileCache.loadIndex(animated).getFrames().size());
    }

    @Test
    public void unknownTransferIdIsReported() throws Exception {
        // No export ran in this test, so the backend holds no transfer "t404"; the import fails
        // and the app toasts its default error text.
        importFromSettings(launchMain(), "t404");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_error_text), ShadowToast.getTextOfLatestToast());
    }
}
