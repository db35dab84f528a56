/*
 * Error consumer that shows the default error text through the fragment's tracker on the
 * fragment's view; the throwable itself is neither shown nor logged.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandboyksksb.R;

public final class RecordErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
  public final RecordFragment fragment;

  public RecordErrorConsumer(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Throwable throwable) {
    RecordFragment fragment = this.fragment;
    fragment.tracker.showMessage(fragment.getView(), fragment.getString(R.string.default_error_text));
  }
}
