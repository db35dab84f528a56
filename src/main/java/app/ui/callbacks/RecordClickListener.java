/*
 * Click listener that starts wallpaper preparation on the record fragment, ignoring which view was
 * clicked.
 */
package app.ui.callbacks;

import android.view.View;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class RecordClickListener implements View.OnClickListener {
  public final RecordFragment fragment;

  public RecordClickListener(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.prepareWallpaper();
  }
}
