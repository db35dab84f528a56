/*
 * An RxJava consumer that accepts any value and does nothing, shared as one instance.
 */
package app.board;

import io.reactivex.functions.Consumer;

public final class AcknowledgedConsumer implements Consumer {

	public static final AcknowledgedConsumer INSTANCE = new AcknowledgedConsumer();

	@Override
	public void accept(Object o) {
		// The acknowledgement is ignored.
	}
}
