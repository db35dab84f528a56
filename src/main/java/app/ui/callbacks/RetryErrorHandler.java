/*
 * Error consumer for search loads. It always shows the default error text at the top of the list,
 * and it increments page only while a pendingTargetId is set.
 */
package app.ui.callbacks;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import sandbox.art.sandboyksksb.R;

public final class RetryErrorHandler implements Consumer {
  public final SearchBoardsFragment fragment;
@Override public final void accept(Object p1) {
  fragment.adapter.setTopMessage(fragment.getString(R.string.default_error_text));
  if(fragment.pendingTargetId != null) {
    fragment.page++;
    // Once page reaches 2, for example going from 1 to 2, loading is disabled and the current
    // refresh cancelled. A 5-second interval on the main thread then drives
    // ConnectivityRetryConsumer.
    if(fragment.page >= 2) {
      fragment.adapter.setLoadingDisabled();
      fragment.cancelRefresh();
      fragment.refreshDisposable = Observable.interval(5000,5000,TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
          .subscribe(new ConnectivityRetryConsumer(fragment));
    }
  }
}
public RetryErrorHandler(SearchBoardsFragment fragment){
  super();
  this.fragment=fragment;
}
}
