/*
 * Click listener that shares the record fragment's content to the INSTAGRAM target.
 */
package app.ui.callbacks;

import android.view.View;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class InstagramClickListener implements View.OnClickListener {
  public final RecordFragment fragment;

  public InstagramClickListener(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    RecordFragment fragment = this.fragment;
    // Without a loaded board the click does nothing.
    if (fragment.board != null) {
      fragment.share(view, RecordFragment.SHARE_TARGET.INSTAGRAM);
    }
  }
}
