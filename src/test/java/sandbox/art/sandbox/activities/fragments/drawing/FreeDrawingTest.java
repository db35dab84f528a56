/*
 * Exercises the free drawing game opened from the toolbar. The tests cover painting and saving a
 * new drawing, adding and playing frames, and encoding frames to an animated WebP through
 * WorkManager. They also cover saving a GIF to shared pictures, playing the animation as a live
 * wallpaper, aligning a drawing, editing frames, and keeping undo history when a records save
 * fails. Each test starts an AppHost and launches the main activity before running. drawTwoFrames
 * readies the encoder and produces a two-frame animation that several tests build on. drawing()
 * finds the game by its COLORING tag and answers null once it has gone.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.image.AppUtils;
import app.ui.callbacks.PersonalBoardsListFragment;
import l.a.a.l.items.BoardItem;
import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.ShadowWebPImage;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.activities.fragments.RecordWallpaperTest;
import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;
import sandbox.art.sandbox.game.GameView;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.wallpaper.LiveWallpaperService;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
public class FreeDrawingTest {

    private AppHost host;
    private MainScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
        activity = host.launch().get();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** What the animation encoder needs on a device. */
    private void startEncoder() throws Exception {
        // The encoder runs as WorkManager work, so WorkManager is started first.
        AppHost.startWorkManager();
        // The app's native libwebp, which ReLinker loads before the encoder runs (its JNI wrapper is
        // the stand-in): the host's own libwebp, where a device's package manager would put it.
        Files.copy(new File(AppHost.HOST_LIBWEBP).toPath(),
                new File(activity.getDir("lib", 0), "libwebp.so").toPath());
    }

    /** A new drawing with a stroke, then an added frame with another stroke. */
    private FreeDrawingGameFragment drawTwoFrames() throws Exception {
        startEncoder();
        FreeDrawingGameFragment fragment = openNewDrawing();
        drawStroke(fragment.gameView);
        // Opening the animation header shows the frame strip, whose last holder is the add-frame
        // button.
        click(fragment.animationHeader);
        AnimatedFrameAdapter.FrameButtonHolder add = (AnimatedFrameAdapter.FrameButtonHolder)
                fragment.animFrames.findViewHolderForAdapterPosition(fragment.frameAdapter.getItemCount() - 1);
        click(add.addFrame);
        // The new frame is second and selected, so the next stroke lands on it.
        assertEquals(2, fragment.frameAdapter.getFrameCount());
        assertEquals(1, fragment.frameAdapter.selectedPosition);
        // This stroke starts a quarter across and a quarter down and runs half the width, so it
        // differs from the first. On a 400 by 800 view it runs from (100, 200) to (300, 200),
        // while the first ran from (200, 400) to (300, 400).
        drawStroke(fragment.gameView, fragment.gameView.getWidth() / 4f, fragment.gameView.getHeight() / 4f, fragment.gameView.getWidth() / 2f);
        return fragment;
    }

    /** Opens a new drawing from the toolbar's draw item and waits until its first frame is there. */
    private FreeDrawingGameFragment openNewDrawing() throws Exception {
        activity.toolbar.getMenu().performIdentifierAction(R.id.create_board, 0);
        // Waits until the COLORING fragment is a free drawing whose frame adapter holds at least
        // one frame.
        AppHost.idleUntil(() -> drawing() != null && drawing().frameAdapter != null && drawing().frameAdapter.getFrameCount() > 0);
        return drawing();
    }

    private FreeDrawingGameFragment drawing() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("COLORING");
        return fragment instanceof FreeDrawingGameFragment ? (FreeDrawingGameFragment) fragment : null;
    }

    private static void click(View view) {
        view.performClick();
        // Gives the click's posted work 400 ms of looper time.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** A long press at the given point of the board, then a finger drag of dx to the right. */
    private static void drawStroke(GameView view, float x, float y, float dx) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Held past the long-press timeout with 300 ms to spare, so the moves that follow paint
        // rather than pan.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 300, TimeUnit.MILLISECONDS);
        // Ten moves at x + dx * i / 10; with dx 100 the finger steps 10 px at a time and ends at x
        // + 100.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void drawStroke(GameView view) {
        // From the centre of the view, a quarter of its width to the right.
        drawStroke(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 4f);
    }

    private static ListView findList(View view) {
        // Depth-first in child order. The loop does not descend into a ListView, which is returned
        // itself; a plain view answers null.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    private static int paintedPixels(Board.BoardContent content) {
        int count = 0;
        for (int y = 0; y < content.getHeight(); y++) {
            for (int x = 0; x < content.getWidth(); x++) {
                // Counts cells whose user colour index is non-zero; index 0 marks an unpainted
                // cell.
                count += content.get(x, y).getUserColorIndex() != 0 ? 1 : 0;
            }
        }
        return count;
    }

    private static boolean listed(PersonalBoardsListFragment list, String boardId) {
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            // Only BoardItem rows are compared by board id; other kinds of rows are skipped.
            if (list.adapter.getDataItem(i) instanceof BoardItem
                    && ((BoardItem) list.adapter.getDataItem(i)).board.getId().equals(boardId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewDrawingIsPaintedSavedAndListedUnderMyDrawings() throws Exception {
        FreeDrawingGameFragment fragment = openNewDrawing();
        drawStroke(fragment.gameView);
        int painted = paintedPixels(fragment.board.getContent());
        // More than one cell is painted, so the drag painted beyond the point where the finger
        // went down.
        assertTrue(painted > 1);
        String id = fragment.board.getId();

        // Leaving the drawing saves it; the wait below covers both the game closing and the list
        // showing the new id.
        activity.onBackPressed();
        PersonalBoardsListFragment mine = activity.pagerAdapter.page0Fragment;
        AppHost.idleUntil(() -> drawing() == null && listed(mine, id));
        assertTrue(listed(mine, id));
        // Reloads the board from the store, so the comparison checks the saved copy rather than
        // the one in memory.
        io.reactivex.observers.TestObserver<Board> saved = AppUtils.getBoardStore(activity).loadBoard(id).test();
        AppHost.idleUntil(() -> saved.valueCount() > 0);
        assertEquals(painted, paintedPixels(saved.values().get(0).getContent()));
    }

    @Test
    public void anAddedFramePlaysAndTheAnimationIsEncodedAsAnAnimatedWebp() throws Exception {
        FreeDrawingGameFragment fragment = drawTwoFrames();

        // The first click starts playback and the second stops it.
        click(fragment.playButton);
        assertTrue(fragment.isPlaying);
        click(fragment.playButton);
        assertTrue(!fragment.isPlaying);

        String id = fragment.board.getId();
        activity.onBackPressed();
        File webp = AppUtils.getBoardStore(activity).getAnimationFile(id);
        WorkManager workManager = WorkManager.getInstance(activity);
        // onCreateGame is the id of the encoding work started on leaving. The wait ends once that
        // work has finished in any state, and the next line requires success.
        AppHost.idleUntil(() -> fragment.onCreateGame != null && workManager.getWorkInfoById(fragment.onCreateGame).get().getState().isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(fragment.onCreateGame).get().getState());
        // ISO-8859-1 maps each byte to one char, so the container header can be checked as text:
        // RIFF at offset 0, and WEBP at offset 8 after the four-byte size.
        String file = new String(Files.readAllBytes(webp.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(file.startsWith("RIFF") && file.startsWith("WEBP", 8));
        // Counts ANMF frame chunks. split with limit -1 keeps trailing empty parts, so n
        // occurrences give n + 1 parts; two frames give two chunks.
        assertEquals(2, file.split("ANMF", -1).length - 1);
    }

    @Test
    public void anAnimatedDrawingIsSavedToTheGalleryAsAGifOfItsFrames() throws Exception {
        FreeDrawingGameFragment fragment = drawTwoFrames();

        activity.findViewById(R.id.to_record_button).performClick();
        AppHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("RECORD") != null);
        RecordFragment record = (RecordFragment) activity.getSupportFragmentManager().findFragmentByTag("RECORD");
        AppHost.idleUntil(() -> record.board != null && record.moreButton != null);
        // Write permission is granted before the menu opens, so the save to shared storage can go
        // ahead.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        record.moreButton.performClick();
        ShadowLooper.idleMainLooper();
        // The shown popup's list: its save_gif row is there only for a drawing with animation.
        ListView more = findList(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
        // Keeps the index of the row whose item id is save_gif, or -1 if no row has it.
        int row = -1;
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            row = ((MenuItem) more.getAdapter().getItem(i)).getItemId() == R.id.save_gif ? i : row;
        }
        // A device's shared storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        more.performItemClick(null, row, row);

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Copied there whole: a GIF ends with its trailer byte.
        AppHost.idleUntil(() -> pictures.list() != null && pictures.list().length > 0 && pictures.listFiles()[0].length() > 0
                && Files.readAllBytes(pictures.listFiles()[0].toPath())[(int) pictures.listFiles()[0].length() - 1] == 0x3B);
        // Read once the file ends with the GIF trailer byte, so a partly copied file is not
        // parsed.
        byte[] gif = Files.readAllBytes(pictures.listFiles()[0].toPath());
        javax.imageio.ImageReader reader = javax.imageio.ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(javax.imageio.ImageIO.createImageInputStream(new java.io.ByteArrayInputStream(gif)));
        // getNumImages(true) scans the whole stream, so it counts every frame: one for each frame
        // of the drawing.
        assertEquals(2, reader.getNumImages(true));
        java.awt.image.BufferedImage first = reader.read(0), second = reader.read(1);
        // One image pixel per board cell, so the widths match.
        assertEquals(fragment.board.getContent().getWidth(), first.getWidth());
        // The corner is left unpainted: the background, index 0, is white.
        assertEquals(0, fragment.board.getContent().get(0, 0).getUserColorIndex());
        // getRGB returns ARGB, so an opaque white pixel reads as 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, first.getRGB(0, 0));
        int differing = 0;
        for (int y = 0; y < first.getHeight(); y++) {
            for (int x = 0; x < first.getWidth(); x++) {
                differing += first.getRGB(x, y) != second.getRGB(x, y) ? 1 : 0;
            }
        }
        // Each frame carries its own stroke, so at least one pixel must differ between them.
        assertTrue(differing > 0);
    }

    /**
     * Uses the WallpaperManager shadow from RecordWallpaperTest together with the WebP image
     * shadows, instruments the com.facebook.animated.webp package so those shadows apply, and
     * draws with native graphics so bitmaps hold real pixels.
     */
    @Test
    @Config(shadows = {RecordWallpaperTest.Wallpapers.class, ShadowWebPImage.class, ShadowWebPImage.ShadowFrame.class},
            instrumentedPackages = "com.facebook.animated.webp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAnimatedDrawingBecomesALiveWallpaperThatPlaysItsFrames() throws Exception {
        FreeDrawingGameFragment fragment = drawTwoFrames();
        File webp = AppUtils.getBoardStore(activity).getAnimationFile(fragment.board.getId());
        activity.findViewById(R.id.to_record_button).performClick();
        AppHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("RECORD") != null);
        RecordFragment record = (RecordFragment) activity.getSupportFragmentManager().findFragmentByTag("RECORD");
        // The record screen waits for the animation's encoder, then gives its buttons back.
        AppHost.idleUntil(() -> record.board != null && record.holder != null && webp.length() > 0
                && record.holder.buttonPersonalWallpaper.isEnabled());
        assertTrue(record.holder.buttonPersonalWallpaper.isEnabled());
        record.holder.buttonPersonalWallpaper.performClick();
        AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The personal wallpaper button opens the same live wallpaper picker as the record
        // screen's wallpaper button.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());

        Bitmap screen = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        LiveWallpaperService.WallpaperEngine engine = RecordWallpaperTest.showWallpaper(screen);
        // The wallpaper's model holds both frames of the drawing.
        assertEquals(2, engine.wallpaperModel.frameCount());
        // An immutable copy of the first frame as drawn, for comparison once the frame changes.
        Bitmap first = screen.copy(Bitmap.Config.ARGB_8888, false);
        // The second frame follows once the first one's time is up.
        AppHost.idleUntil(() -> !screen.sameAs(first));
        assertTrue(!screen.sameAs(first));
    }

    @Test
    public void alignmentShiftsTheDrawingByTheDraggedCells() throws Exception {
        FreeDrawingGameFragment fragment = openNewDrawing();
        drawStroke(fragment.gameView);
        int painted = paintedPixels(fragment.board.getContent());
        click(fragment.alignmentButton);
        AppHost.idleUntil(() -> fragment.alignmentLayout.getVisibility() == View.VISIBLE && fragment.alignmentImage.contentBitmap != null);
        View image = fragment.alignmentImage;
        // Screen pixels per board cell in the alignment view; the drag distances below are given
        // in cells.
        float cell = fragment.alignmentImage.scale;
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Part of a cell left over from one move counts in the next, so the image keeps up with the finger.
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 25, MotionEvent.ACTION_MOVE, 100 + 1.25f * cell, 100 + 1.75f * cell, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 100 + 2.5f * cell, 100 + 3.5f * cell, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 100 + 2.5f * cell, 100 + 3.5f * cell, 0));
        int[] offsets = fragment.alignmentImage.getDraggedContentOffsets();
        // The finger ends 2.5 and 3.5 cells from where it went down, and the expected offsets are
        // the whole cells of that: 2 and 3.
        assertEquals(2, offsets[0]);
        assertEquals(3, offsets[1]);
        // The expected content is taken from the board before saving, shifted by the same offsets.
        Board.BoardContent before = fragment.board.getContent().shift(2, 3);
        click(fragment.alignmentSave);

        Board.BoardContent after = fragment.board.getContent();
        // No painted cell is lost by the shift.
        assertEquals(painted, paintedPixels(after));
        for (int y = 0; y < after.getHeight(); y++) {
            for (int x = 0; x < after.getWidth(); x++) {
                assertEquals(before.get(x, y).getUserColorIndex(), after.get(x, y).getUserColorIndex());
            }
        }
        assertEquals(View.GONE, fragment.alignmentLayout.getVisibility());
    }

    @Test
    public void cancellingTheAlignmentLeavesTheDrawingWhereItWas() throws Exception {
        FreeDrawingGameFragment fragment = openNewDrawing();
        drawStroke(fragment.gameView);
        // Recorded before the alignment opens, for comparison after the cancel.
        Board.BoardContent before = fragment.board.getContent().shift(0, 0);
        click(fragment.alignmentButton);
        AppHost.idleUntil(() -> fragment.alignmentLayout.getVisibility() == View.VISIBLE);
        View image = fragment.alignmentImage;
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 200, 200, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 200, 200, 0));

        // The back key cancels an open alignment instead of leaving the drawing.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The same drawing is still open: the back press closed only the alignment.
        assertEquals(fragment, drawing());
        assertEquals(View.GONE, fragment.alignmentLayout.getVisibility());
        Board.BoardContent after = fragment.board.getContent();
        for (int y = 0; y < after.getHeight(); y++) {
            for (int x = 0; x < after.getWidth(); x++) {
                assertEquals(before.get(x, y).getUserColorIndex(), after.get(x, y).getUserColorIndex());
            }
        }
    }

    private EditFrameFragment openFrameEditor(FreeDrawingGameFragment fragment) {
        click(fragment.frameButton);
        // The editor is a child fragment of the game, found by its edit_frame tag.
        return (EditFrameFragment) fragment.getChildFragmentManager().findFragmentByTag("edit_frame");
    }

    /** A finger pressed at (x, y) of the view, moved by dx in ten steps and lifted. */
    private static void drag(View view, float x, float y, float dx) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // 16 ms of looper time before each move, about one frame, so the view sees the moves
            // spread over time.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theFrameEditorSetsADurationReordersAndRemovesFrames() throws Exception {
        FreeDrawingGameFragment fragment = drawTwoFrames();
        AnimatedFrameAdapter frames = fragment.frameAdapter;
        String id = fragment.board.getId(), first = frames.frameIndex.get(0), second = frames.frameIndex.get(1);
        app.storage.FrameStore store = fragment.frameRepository.fileCache;

        // The seek bar's ticks are 0.1, 0.2, 0.5 and 1 s: two thirds of the way is 0.5 s, applied
        // to the selected frame when the dialog closes, and the middle is nearest 0.5 s too.
        EditFrameFragment editor = openFrameEditor(fragment);
        drag(editor.duration, editor.duration.getWidth() * 2 / 3f, editor.duration.getHeight() / 2f, 0);
        editor.requireDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        // Frame 1, the selected second frame, takes the duration when the dialog closes.
        assertEquals(500, frames.getFrame(1).getDuration());
        editor = openFrameEditor(fragment);
        drag(editor.duration, editor.duration.getWidth() / 2f, editor.duration.getHeight() / 2f, 0);
        editor.requireDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(500, frames.getFrame(1).getDuration());

        // The first frame, selected and painted on, is dragged past the second.
        click(fragment.animFrames.findViewHolderForAdapterPosition(0).itemView);
        // A new stroke on the first frame, so its painted count can be checked in the store after
        // the move.
        drawStroke(fragment.gameView, fragment.gameView.getWidth() / 3f, fragment.gameView.getHeight() * 3 / 4f, fragment.gameView.getWidth() / 3f);
        int painted = frames.getFrame(0).getCountOfPaintedPixels();
        // The editor's reorder button turns the frame strip into drag mode.
        click(openFrameEditor(fragment).reorder);
        View item = fragment.animFrames.findViewHolderForAdapterPosition(0).itemView;
        // Drags the first item 1.3 item widths to the right, past the second item.
        drag(fragment.animFrames, item.getLeft() + item.getWidth() / 2f, item.getHeight() / 2f, item.getWidth() * 1.3f);
        assertEquals(java.util.Arrays.asList(second, first), frames.frameIndex.getFrames());
        // On the drop the moved frame and the new order are saved and the reorder mode ends.
        AppHost.idleUntil(() -> !frames.dragMode && store.loadIndex(id).getFrames().equals(frames.frameIndex.getFrames()));
        assertEquals(frames.frameIndex.getFrames(), store.loadIndex(id).getFrames());
        assertEquals(painted, store.loadFrame(id, first).getCountOfPaintedPixels());
        // After the drop, drag mode has ended and the board service is not recording history.
        assertTrue(!frames.dragMode && !fragment.boardService.recordHistory);

        click(openFrameEditor(fragment).remove);
        // Removing a frame asks for confirmation; the positive button removes the selected frame.
        click(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, frames.getFrameCount());
        // Waits until the stored index holds one frame and the removed frame's data can no longer
        // be loaded.
        AppHost.idleUntil(() -> store.loadIndex(id).size() == 1 && store.loadFrame(id, first) == null);
        assertEquals(java.util.Collections.singletonList(second), store.loadIndex(id).getFrames());
        assertTrue(store.loadFrame(id, first) == null);
        // The remaining frame keeps the 500 ms duration set earlier.
        assertEquals(500, store.loadFrame(id, second).getDuration());
    }

    @Test
    public void aDrawingsStrokesStayForTheNextSaveWhenTheirSaveFails() throws Exception {
        FreeDrawingGameFragment fragment = openNewDrawing();
        // A BoardEditor whose records store always throws on saveRecords, as on a full disk.
        app.board.BoardEditor editor = new app.board.BoardEditor(fragment.board, fragment.boardRepository,
                new app.boards.RecordsStore(activity, "user_records") {
                    @Override
                    public Board saveRecords(Board board, app.ui.TimedFrame[] frames)
                            throws sandbox.art.sandbox.repositories.RecordsRepositoryException {
                        throw new sandbox.art.sandbox.repositories.RecordsRepositoryException("No space left on device");
                    }
                });
        // One entry on the undo stack, which is what a save would write out.
        editor.pushUndo(1, 1, 1);
        Boolean[] saved = new Boolean[1];
        // onFinish reports through the callback whether the save succeeded; the array lets the
        // lambda hand back its value.
        editor.onFinish(done -> saved[0] = done);
        AppHost.idleUntil(() -> saved[0] != null);

        assertEquals(Boolean.FALSE, saved[0]);
        // The failed save leaves the entry on the undo stack, so the next save still has it to
        // write.
        assertEquals(1, editor.getUndoStack().length);
    }
}
