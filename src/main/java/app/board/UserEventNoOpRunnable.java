/*
 * An RxJava Action that does nothing when run, shared as one instance.
 */
package app.board;

import io.reactivex.functions.Action;

public final class UserEventNoOpRunnable implements Action {

	public static final UserEventNoOpRunnable INSTANCE = new UserEventNoOpRunnable();

	@Override
	public void run() {
		// Intentionally empty.
	}
}
