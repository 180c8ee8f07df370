/*
 * Smack connection listener that logs each connection event. connectionClosedOnError is the only
 * callback with behaviour: it disconnects the managed connection if that connection still reports
 * being connected. No callback here starts a reconnect.
 */
package com.bellenix.mallshow.push.service;

import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class XmppConnectionListener implements ConnectionListener {

    private final static String TAG = XmppConnectionListener.class.getSimpleName();

    private final XmppManager connection;

    public XmppConnectionListener(XmppManager connection) {
        this.connection = connection;
    }

    @Override
    public void authenticated(XMPPConnection xmppConnection, boolean resumed) {
        Log.d(TAG, "authenticated()...");
    }

    @Override
    public void connected(XMPPConnection xmppConnection) {
        Log.d(TAG, "connected()...");
    }

    @Override
    public void connectionClosed() {
        Log.d(TAG, "connectionClosed()...");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Log.d(TAG, "connectionClosedOnError()...");
        // Checks that a connection object exists before reading its state, and calls disconnect
        // only when isConnected is true.
        if (connection.getConnection() != null) {
            if (connection.getConnection().isConnected()) {
                connection.getConnection().disconnect();
            }
        }
    }

    @Override
    public void reconnectingIn(int seconds) {
        Log.d(TAG, "reconnectingIn()...");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        Log.d(TAG, "reconnectionFailed()...");
    }

    @Override
    public void reconnectionSuccessful() {
        Log.d(TAG, "reconnectionSuccessful()...");
    }
}
