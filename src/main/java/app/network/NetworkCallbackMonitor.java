/*
 * Connectivity monitor based on ConnectivityManager callbacks for networks with internet
 * capability. Each time such a network becomes available, the callback posts a
 * ConnectionRefreshTask to the main-thread handler, so the listener is only touched on the main
 * thread. Losing a network does nothing.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import app.ui.MainThreadExecutor;

public class NetworkCallbackMonitor extends ConnectivityMonitor {
    public ConnectivityManager.NetworkCallback networkCallback;
    public ConnectivityManager connectivityManager;

    public NetworkCallbackMonitor(Context context) {
        super(context);
    }

    @Override
    public void start(Listener listener) {
        // Stops first so a second start unregisters the previous callback instead of leaving both
        // registered.
        stop();
        this.listener = listener;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Network callbacks arrive on a ConnectivityManager thread, hence the post to the
                // main handler.
                MainThreadExecutor.InstanceHolder.instance.mainHandler.post(new ConnectionRefreshTask(NetworkCallbackMonitor.this));
            }

            @Override
            public void onLost(Network network) {
            }
        };
        NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    @Override
    public void stop() {
        listener = null;
        // connectivityManager is set only in start, so checking the callback also keeps stop from
        // using a null manager before start.
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }
}
