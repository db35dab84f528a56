/*
 * Base for network monitors sharing a context and a listener; subclasses begin watching in start
 * and release everything in stop.
 */
package app.network;

import android.content.Context;

public abstract class ConnectivityMonitor {
    public Context context;
    public Listener listener;

    public ConnectivityMonitor(Context context) {
        this.context = context;
    }

    public abstract void start(Listener listener);
    public abstract void stop();

    public interface Listener {
    }
}
