/*
 * Applies the outcome of an account load to a RecordFragment when run. On success it stores the
 * account on the fragment and asks it to load the board for the captured title; on failure it
 * shows the default error text.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandboyksksb.R;

public final class AccountLoadedRunnable implements Runnable {
  public final Throwable error;
  public final RecordFragment fragment;
  public final Account account;
  public final String title;

  public AccountLoadedRunnable(RecordFragment fragment, Throwable error, Account account, String title) {
    this.fragment = fragment;
    this.error = error;
    this.account = account;
    this.title = title;
  }

  @Override
  public final void run() {
    RecordFragment fragment = this.fragment;
    Throwable error = this.error;
    Account account = this.account;
    String title = this.title;
    // A fragment that is no longer attached has no resources or views to update, so the result is
    // dropped.
    if (!fragment.isAdded()) {
      return;
    }
    if (error == null) {
      fragment.account = account;
      fragment.loadBoard(title);
    } else {
      fragment.showError(fragment.getResources().getString(R.string.default_error_text));
    }
  }
}
