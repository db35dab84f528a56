/*
 * Consumer for the saved Board that ends the image editor. It records a preset-use event for the
 * selected filter suite, then returns the board id to the launching activity and closes.
 */
package app.listeners;

import android.content.Intent;

import sandbox.art.sandbox.activities.ImageEditorActivity;
import sandbox.art.sandbox.adapters.FilterSuitesAdapter;
import sandbox.art.sandbox.image_processing.FilterSuite;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.stats.PresetEvent;

import app.stats.StatsManager;

public final class ImageEditorResultHandler implements io.reactivex.functions.Consumer {
    public final ImageEditorActivity activity;

    public ImageEditorResultHandler(ImageEditorActivity imageEditorActivity) {
        this.activity = imageEditorActivity;
    }

    @Override
    public final void accept(Object obj) {
        ImageEditorActivity imageEditorActivity = this.activity;
        Board board = (Board) obj;
        FilterSuitesAdapter filterSuitesAdapter = imageEditorActivity.suitesAdapter;
        FilterSuite suite = filterSuitesAdapter.getSuite(filterSuitesAdapter.selectedPosition);
        // No event is logged when getSuite finds no suite at the selected position.
        if (suite != null) {
            StatsManager.addPresetEvent(suite.name, PresetEvent.ACTION.PRESET_USED);
        }
        Intent intent = new Intent();
        intent.putExtra("IMAGE_EDITOR_BOARD_ID", board.getId());
        // setResult must come before finish for the result, code -1 with the id under
        // IMAGE_EDITOR_BOARD_ID, to reach the launching activity.
        imageEditorActivity.setResult(-1, intent);
        imageEditorActivity.finish();
    }
}
