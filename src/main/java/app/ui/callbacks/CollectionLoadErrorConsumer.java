/*
 * Stateless error consumer, exposed as one static instance, that logs collection-list load
 * failures with Timber.
 */
package app.ui.callbacks;

public final class CollectionLoadErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
  public static final CollectionLoadErrorConsumer instance = new CollectionLoadErrorConsumer();

  @Override
  public final void accept(Throwable t) {
    timber.log.Timber.e(t, "Can't load collection list");
  }
}
