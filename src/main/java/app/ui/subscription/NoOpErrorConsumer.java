package app.ui.subscription;

public final class NoOpErrorConsumer implements g.c.e0.d_2 {

	public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

	/**
	 * Errors from the tick stream are dropped without any action.
	 */
	@Override
	public final void accept(final Object throwable) {
	}
}
