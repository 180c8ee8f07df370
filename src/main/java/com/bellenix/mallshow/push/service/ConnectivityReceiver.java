/*
 * Broadcast receiver bound to a NotificationService and its XmppManager. On each connectivity
 * broadcast it checks the active network: when one is connected and the manager is not, it calls
 * connect and then login on the service; otherwise it disconnects the manager.
 */
package com.bellenix.mallshow.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Follows the network: connects and logs in to the push server when a network comes up and
 * disconnects when it goes away.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private final NotificationService service;
    private final XmppManager manager;

    public ConnectivityReceiver(NotificationService service, XmppManager manager) {
        this.service = service;
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo means there is no active network, and it takes the disconnect branch.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            Log.d(service.tag, "Network connected");
            // This check stops repeated connected broadcasts from reconnecting a live session;
            // connect is always called before login.
            if (!manager.isConnected()) {
                service.connect();
                service.login();
            }
        } else {
            Log.d(service.tag, "Network unavailable");
            // Called on every no-network broadcast, even when the manager is already disconnected.
            manager.disconnect();
        }
    }
}
