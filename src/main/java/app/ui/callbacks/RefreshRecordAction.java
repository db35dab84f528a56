/*
 * Runnable that refreshes the record view in the fragment's holder and then hides the fragment's
 * placeholder.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class RefreshRecordAction implements Runnable {
  public final RecordFragment fragment;
@Override public final void run() {
  fragment.holder.recordView.refresh();
  fragment.hidePlaceholder();
}
public RefreshRecordAction(RecordFragment fragment){
  super();
  this.fragment=fragment;
}
}
