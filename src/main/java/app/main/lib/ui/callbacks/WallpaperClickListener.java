package app.main.lib.ui.callbacks;

import android.view.View;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class WallpaperClickListener implements View.OnClickListener {
  public final RecordFragment fragment;

  public WallpaperClickListener(RecordFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Sets the shown board as wallpaper; the clicked view is ignored.
   */
  @Override
  public final void onClick(View view) {
    fragment.prepareWallpaper();
  }
}
