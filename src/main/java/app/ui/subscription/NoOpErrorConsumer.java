/*
 * Shared consumer that ignores whatever it receives; it is used as an Rx error handler.
 */
package app.ui.subscription;

public final class NoOpErrorConsumer implements io.reactivex.functions.Consumer {

	public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

	@Override
	public final void accept(final Object throwable) {
	}
}
