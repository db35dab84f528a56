/*
 * Connectivity monitor based on the CONNECTIVITY_CHANGE broadcast: while started, each broadcast
 * that finds the network connected asks the listener to refresh the promo banner. The listener is
 * cast to MainScreenActivity, so it must be one. stop may be called repeatedly; it unregisters
 * only while a receiver is held.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.image.AppUtils;
import sandbox.art.sandbox.activities.MainScreenActivity;

public class BroadcastReceiverMonitor extends ConnectivityMonitor {
    public BroadcastReceiver receiver;

    public BroadcastReceiverMonitor(Context context) {
        super(context);
    }

    @Override
    public void start(Listener listener) {
        // Calling stop first unregisters any earlier receiver, so repeated start calls never leave
        // two receivers registered.
        stop();
        this.listener = listener;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                // Broadcasts reporting no connection are ignored; the listener is checked again
                // because stop may have cleared it.
                if (AppUtils.isNetworkConnected(context)) {
                    if (BroadcastReceiverMonitor.this.listener != null) {
                        ((MainScreenActivity)BroadcastReceiverMonitor.this.listener).refreshPromoBanner();
                    }
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void stop() {
        listener = null;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
