/*
 * Robolectric tests of turning a photo into a colouring board. pickPhoto registers an activity for
 * the gallery pick intent, taps the photo item, answers the pick with a PNG it draws itself and
 * returns the editor start that the app asks for next. editWithSuite builds the editor, waits for
 * the photo and its first filtered preview, then selects a filter suite and waits for the new
 * preview. The tests feed these helpers into the board and game flow, the paid-suite purchase
 * screen and the preset stats. One test runs ClaheFilter alone on a two-colour picture, and one
 * hands the main screen a cancelled pick.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.filters.effects.ClaheFilter;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;
import sandbox.art.sandbox.image_processing.FilterSuite;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {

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

    /**
     * Taps the photo item with storage access granted, answers the gallery's pick with a picture
     * made here, and starts the image editor the app asks for.
     */
    public static ShadowActivity.IntentForResult pickPhoto(MainScreenActivity activity) throws Exception {
        // Registers an activity for ACTION_PICK on internal images, so that this intent resolves
        // in the test's package manager.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI), gallery);
        // Storage access is granted before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.selectPhotoMenuItem.getActionView().performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

        // The 300x200 picture is red where x < 100; to the right it is blue in the top half (y <
        // 100) and yellow in the bottom half.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, x < 100 ? Color.RED : (y < 100 ? Color.BLUE : Color.YELLOW));
            }
        }
        File photo = new File(activity.getCacheDir(), "photo.png");
        // try-with-resources closes the file before the pick result points at it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pick request with the file's URI, as the gallery would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Returns the editor start that the app asked for in response to the pick.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Opens the editor on the pick, waits for the photo, then picks the given filter suite. */
    public static ImageEditorActivity editWithSuite(ShadowActivity.IntentForResult editorStart, int suite) throws Exception {
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, editorStart.intent).setup().get();
        // Waits until the editor has loaded the photo: the colour button is enabled and a first
        // filtered bitmap exists.
        AppHost.idleUntil(() -> editor.buttonColor.isEnabled() && editor.croppedImageView.filteredBitmap != null);
        editor.filtersView.findViewHolderForAdapterPosition(suite).itemView.performClick();
        // Clears the current preview so that the next wait ends only when the preview for the
        // chosen suite is ready, not on the earlier one.
        editor.croppedImageView.filteredBitmap = null;
        AppHost.idleUntil(() -> editor.croppedImageView.filteredBitmap != null);
        return editor;
    }

    @Test
    public void photoBecomesAColouringBoardThatOpensInTheGame() throws Exception {
        ShadowActivity.IntentForResult editorStart = pickPhoto(activity);
        assertEquals(ImageEditorActivity.class.getName(), editorStart.intent.getComponent().getClassName());
        // The editor is started with request code 401.
        assertEquals(401, editorStart.requestCode);
        ImageEditorActivity editor = editWithSuite(editorStart, 1);
        editor.buttonColor.performClick();
        AppHost.idleUntil(editor::isFinishing);

        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result's extra carries the id of the board made from the photo.
        String boardId = result.getStringExtra("IMAGE_EDITOR_BOARD_ID");
        assertNotNull(boardId);
        // The result is returned to the main screen against the same intent; the main screen then
        // adds a ColoringGameFragment tagged COLORING for that board.
        shadowOf(activity).receiveResult(editorStart.intent, Activity.RESULT_OK, result);
        AppHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("COLORING") instanceof ColoringGameFragment);
        ColoringGameFragment game = (ColoringGameFragment) activity.getSupportFragmentManager().findFragmentByTag("COLORING");
        assertEquals(boardId, game.getArguments().getString("BOARD_ID"));
        AppHost.idleUntil(() -> game.board != null);
        // The photo's three colours should give a palette of more than one entry.
        assertTrue(game.board.getPalette().size() > 1);
    }

    @Test
    public void paidFilterWithoutSubscriptionOpensThePurchaseScreenAndMakesNoBoard() throws Exception {
        ImageEditorActivity editor = editWithSuite(pickPhoto(activity), 3);
        // Suite 3 must be a paid suite for this test to check the purchase path.
        assertTrue(editor.filterSuitesAdapter.getSuite(3).properties.contains(FilterSuite.Property.PAID));
        editor.buttonColor.performClick();
        AppHost.idleUntil(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult purchase = shadowOf(editor).getNextStartedActivityForResult();
        // The purchase screen is requested with code 702.
        assertEquals(702, purchase.requestCode);
        assertEquals(InAppActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertFalse(editor.isFinishing());
        // Leaving the purchase screen unpaid makes no board and lets the user choose again.
        shadowOf(editor).receiveResult(purchase.intent, Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());
        assertTrue(editor.buttonColor.isEnabled());
    }

    @Test
    public void presetStatsOfTheSuitesSeenAndPreviewedReachTheServer() throws Exception {
        ImageEditorActivity editor = editWithSuite(pickPhoto(activity), 3);
        String paid = editor.filterSuitesAdapter.getSuite(3).id;
        // Stats wait for a batch; the purchase screen of the previewed paid suite sends them at once.
        editor.buttonColor.performClick();
        // Tapping colour on the previewed paid suite opens the purchase screen, which sends the
        // batched stats, so the test waits for the stats request to arrive.
        AppHost.idleUntil(() -> host.backend.stats.stream().anyMatch(p -> p.path.equals("/presets/stat")));
        // The actions[] field holds each action as a JSON object, and each expected object is
        // looked for as a substring.
        String actions = host.backend.stats.stream().filter(p -> p.path.equals("/presets/stat")).findFirst().get().field("actions[]");
        // Suite 0 should be reported as viewed, and the paid suite as previewed and as having
        // shown its purchase screen.
        assertTrue(actions.contains("{\"presetId\":\"" + editor.filterSuitesAdapter.getSuite(0).id + "\",\"action\":\"PRESET_VIEWED\"}"));
        assertTrue(actions.contains("{\"presetId\":\"" + paid + "\",\"action\":\"PRESET_PREVIEWED\"}"));
        assertTrue(actions.contains("{\"presetId\":\"" + paid + "\",\"action\":\"PRESET_PURCHASE_SHOWED\"}"));
    }

    /** The detailed suite's contrast step keeps every pixel's colour in place, edges included. */
    @Test
    public void contrastStepKeepsEveryPixelOfAPhotoInPlace() {
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Blue everywhere except the first 100 columns, which are red.
        picture.eraseColor(Color.BLUE);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        Bitmap contrasted = new ClaheFilter().apply(picture);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                int colour = contrasted.getPixel(x, y);
                // A pixel counts as red if it has some red and no blue, and as blue the other way
                // round, so any colour bleeding across the edge at x = 100 fails.
                boolean red = Color.red(colour) > 0 && Color.blue(colour) == 0;
                boolean blue = Color.blue(colour) > 0 && Color.red(colour) == 0;
                // The message gives the coordinates of the first pixel that fails.
                assertTrue("(" + x + ", " + y + ")", x < 100 ? red : blue);
            }
        }
    }

    @Test
    public void aCancelledPickOpensNoEditor() throws Exception {
        // Hands the main screen request code 200 directly as cancelled with no data, as if the
        // gallery pick had been cancelled.
        activity.onActivityResult(200, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No editor must start, and a toast must say that no image was selected.
        assertEquals(activity.getString(sandbox.art.sandboyksksb.R.string.image_editor_image_not_selected),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
