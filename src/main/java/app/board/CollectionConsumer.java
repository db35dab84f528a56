/*
 * An RxJava consumer that ignores every value it receives, shared as a single instance.
 */
package app.board;

import io.reactivex.functions.Consumer;

public final class CollectionConsumer implements Consumer {

	public static final CollectionConsumer INSTANCE = new CollectionConsumer();

	@Override
	public void accept(Object o) {
		// The collection is ignored.
	}
}
