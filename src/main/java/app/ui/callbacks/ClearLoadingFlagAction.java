/*
 * Action that clears the search fragment's refreshPending flag. It disables the adapter's loading
 * indicator only when no pendingTargetId is set.
 */
package app.ui.callbacks;

import io.reactivex.functions.Action;

public final class ClearLoadingFlagAction implements Action {
  public final SearchBoardsFragment fragment;
@Override public final void run() {
  fragment.refreshPending = false;
  if(fragment.pendingTargetId == null) {
    fragment.adapter.setLoadingDisabled();
  }
}
public ClearLoadingFlagAction(SearchBoardsFragment fragment){
  super();
  this.fragment=fragment;
}
}
