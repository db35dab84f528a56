package app.board;

import g.c.e0.a_2;

/**
 * Shared instance whose run does nothing. Reuse INSTANCE instead of allocating.
 */
public final class UserEventNoOpRunnable implements a_2 {

	public static final UserEventNoOpRunnable INSTANCE = new UserEventNoOpRunnable();

	@Override
	public void run() {
		// Intentionally empty.
	}
}
