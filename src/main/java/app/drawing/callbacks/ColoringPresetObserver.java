/*
 * LiveData observer for the selected coloring preset. It moves the highlight in the sound
 * fragment's preset adapter from the old selection to the new one, or clears it on null. It
 * refreshes only the rows whose state changed. It then always asks the fragment to load the preset
 * image, null included.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.SoundFragment;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.adapters.ColoringPresentAdapter;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;

public final class ColoringPresetObserver implements androidx.lifecycle.Observer {
    public final CommonGameFragment fragment;

    public ColoringPresetObserver(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        ColoringPreset preset = (ColoringPreset) o;
        if (preset == null) {
            ColoringPresentAdapter presetAdapter = this.fragment.soundFragment.presetAdapter;
            if (presetAdapter != null) {
                // The position is looked up before selectedId is cleared, so the row that was
                // highlighted can be redrawn.
                int position = presetAdapter.positionOf(presetAdapter.selectedId);
                presetAdapter.selectedId = null;
                presetAdapter.previousSelectedId = null;
                // A position of -1 means the id is not in the adapter's list, so there is no row
                // to refresh.
                if (position != -1) {
                    presetAdapter.notifyItemChanged(position);
                }
            }
        } else {
            SoundFragment soundFragment = this.fragment.soundFragment;
            String id = preset.getId();
            ColoringPresentAdapter presetAdapter = soundFragment.presetAdapter;
            if (presetAdapter != null) {
                // The old selection is kept so its row can be redrawn without its highlight.
                presetAdapter.previousSelectedId = presetAdapter.selectedId;
                presetAdapter.selectedId = id;
                int position = presetAdapter.positionOf(id);
                // The previous row is refreshed only when the new preset is in the list. Moving
                // from A at 1 to B at 3 refreshes row 3, then row 1.
                if (position != -1) {
                    presetAdapter.notifyItemChanged(position);
                    String previousId = presetAdapter.previousSelectedId;
                    if (previousId != null) {
                        int previousPosition = presetAdapter.positionOf(previousId);
                        if (previousPosition != -1) {
                            presetAdapter.notifyItemChanged(previousPosition);
                        }
                    }
                }
            }
        }
        // Called for both branches, so a null preset also reaches the image loader.
        this.fragment.loadPresetImage(preset);
    }
}
