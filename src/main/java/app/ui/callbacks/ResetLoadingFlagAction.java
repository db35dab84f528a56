/*
 * RxJava action that only clears refreshPending on the personal boards fragment kept in the
 * viewModel field.
 */
package app.ui.callbacks;

import io.reactivex.functions.Action;

public final class ResetLoadingFlagAction implements Action {
  public final PersonalBoardsListFragment viewModel;
  @Override public final void run() {
    viewModel.refreshPending = false;
  }
  public ResetLoadingFlagAction(PersonalBoardsListFragment viewModel){
    super();
    this.viewModel=viewModel;
  }
}
