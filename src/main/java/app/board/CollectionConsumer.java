package app.board;

import g.c.e0.d_2;

public final class CollectionConsumer implements d_2 {

	public static final CollectionConsumer INSTANCE = new CollectionConsumer();

	@Override
	public void accept(Object o) {
		// The collection is ignored.
	}
}
