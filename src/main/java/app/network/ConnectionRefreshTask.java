/*
 * Runnable posted to the main thread by NetworkCallbackMonitor that asks the current listener,
 * cast to MainScreenActivity, to refresh its promo banner.
 */
package app.network;

import sandbox.art.sandbox.activities.MainScreenActivity;

public final class ConnectionRefreshTask implements Runnable {
    public final NetworkCallbackMonitor owner;

    public ConnectionRefreshTask(NetworkCallbackMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ConnectivityMonitor.Listener listener = owner.listener;
        // The listener is read when the task runs, so a stop between posting and running skips the
        // refresh.
        if (listener != null) {
            ((MainScreenActivity) listener).refreshPromoBanner();
        }
    }
}
