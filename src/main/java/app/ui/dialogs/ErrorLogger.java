/*
 * RxJava error consumer that logs the failure through Timber with a fixed collection-removal
 * message.
 */
package app.ui.dialogs;

import timber.log.Timber;

public final class ErrorLogger implements io.reactivex.functions.Consumer {

  public static final ErrorLogger INSTANCE = new ErrorLogger();

  @Override
  public final void accept(Object error) {
    Timber.e((Throwable) error, "Can't remove the collection");
  }
}
