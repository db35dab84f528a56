/*
 * Applies a coloring preset now, or keeps it for later while the fragment is in the background.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;

public final class PresetApplier implements io.reactivex.functions.Action {
    public final CommonGameFragment fragment;
    public final ColoringPreset preset;

    public PresetApplier(CommonGameFragment fragment, ColoringPreset preset) {
        this.fragment = fragment;
        this.preset = preset;
    }

    @Override
    public final void run() {
        CommonGameFragment fragment = this.fragment;
        ColoringPreset preset = this.preset;
        // Only one preset is kept in the background, so a later preset overwrites one still
        // pending.
        if (fragment.isInBackground) {
            fragment.pendingPreset = preset;
        } else {
            fragment.applyPreset(preset);
        }
    }
}
