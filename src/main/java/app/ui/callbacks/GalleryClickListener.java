/*
 * Click listener that shares the record fragment's content to the GALLERY target, passing the
 * clicked view along to share.
 */
package app.ui.callbacks;

import android.view.View;

import java.util.Objects;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class GalleryClickListener implements View.OnClickListener {
  public final RecordFragment fragment;

  public GalleryClickListener(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    RecordFragment fragment = this.fragment;
    Objects.requireNonNull(fragment);
    fragment.share(view, RecordFragment.SHARE_TARGET.GALLERY);
  }
}
