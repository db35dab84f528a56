package app.board;

import g.c.e0.d_2;

/**
 * Shared consumer that discards its value. Reuse INSTANCE where nothing must happen.
 */
public final class AcknowledgedConsumer implements d_2 {

	public static final AcknowledgedConsumer INSTANCE = new AcknowledgedConsumer();

	@Override
	public void accept(Object o) {
		// The acknowledgement is ignored.
	}
}
