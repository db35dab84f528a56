/*
 * Click listener that ignores the clicked view and asks its RecordFragment to prepare the
 * wallpaper.
 */
package app.ui.callbacks;

import android.view.View;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class PrepareWallpaperClickListener implements View.OnClickListener {
    public final RecordFragment fragment;

    public PrepareWallpaperClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.prepareWallpaper();
    }
}
