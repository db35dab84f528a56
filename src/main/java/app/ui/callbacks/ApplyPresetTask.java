/*
 * Rx Action that delivers a coloring preset to a GamePagerFragment. The preset is applied at once
 * while the fragment is running, or parked in pendingPreset while it is paused.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.GamePagerFragment;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;

public final class ApplyPresetTask implements io.reactivex.functions.Action {
    public final GamePagerFragment fragment;
    public final ColoringPreset preset;

    public ApplyPresetTask(GamePagerFragment fragment, ColoringPreset preset) {
        this.fragment = fragment;
        this.preset = preset;
    }

    @Override
    public final void run() {
        GamePagerFragment fragment = this.fragment;
        ColoringPreset playPauseIcon = this.preset;
        // While paused the preset is only stored. A later preset overwrites any earlier pending
        // one.
        if (fragment.paused) {
            fragment.pendingPreset = playPauseIcon;
        } else {
            fragment.applyPreset(playPauseIcon);
        }
    }
}
