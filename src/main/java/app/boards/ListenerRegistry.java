/*
 * Holds Retrofit calls in a copy-on-write list, so iteration sees a snapshot while others change
 * it, plus a flag that starts false.
 */
package app.boards;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

public class ListenerRegistry {
    public final List<Call> listeners = new CopyOnWriteArrayList<>();

    public final AtomicBoolean isRunning = new AtomicBoolean();
}
