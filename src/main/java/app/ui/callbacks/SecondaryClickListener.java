/*
 * Click listener that reports the record as closed to the fragment's listener, whatever view was
 * clicked.
 */
package app.ui.callbacks;

import android.view.View;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class SecondaryClickListener implements View.OnClickListener {
  public final RecordFragment fragment;

  public SecondaryClickListener(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.listener.onRecordClosed();
  }
}
