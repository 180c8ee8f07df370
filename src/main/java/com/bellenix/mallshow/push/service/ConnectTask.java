/*
 * Opens an XMPP TCP connection for the shared XmppManager, using its host, service name and port,
 * with TLS set to required. When the manager already reports a connection, nothing is opened.
 * Connection errors are only logged. Both branches end with runNextTask, so the manager's serial
 * queue moves on and its task counter is decremented whatever the outcome.
 */
package com.bellenix.mallshow.push.service;

import android.util.Log;

import java.io.IOException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

class ConnectTask implements Runnable {

	/**
	 * Both fields point to the same XmppManager, because the constructor copies one into the
	 * other; either name can be used.
	 */
	final XmppManager xmpp, manager;

	ConnectTask(XmppManager manager) {
		this.xmpp = manager;
		this.manager = xmpp;
	}

	@Override
	public void run() {

		Log.i(xmpp.logTag, "ConnectTask.run()...");

		if (!manager.isConnected()) {

			XMPPTCPConnectionConfiguration.Builder configBuilder = XMPPTCPConnectionConfiguration
					.builder()
					.setSecurityMode(ConnectionConfiguration.SecurityMode.required)
					.setServiceName(xmpp.serviceName)
					.setHost(xmpp.host)
					.setPort(xmpp.port)
					.setSendPresence(true)
					.setDebuggerEnabled(false);

			XMPPTCPConnectionConfiguration config = configBuilder.build();

			// The new connection is stored before connect() runs, so it stays in the manager even
			// when connect() throws, and LoginTask later works on that same object.
			xmpp.connection = new XMPPTCPConnection(config);

			try {
				xmpp.connection.connect();
				Log.i(xmpp.logTag, "Connected to Server");
			} catch (SmackException ex) {
				Log.e(xmpp.logTag, "SmackException :" + ex);
			} catch (IOException ex) {
				Log.e(xmpp.logTag, "IOException :" + ex);
			} catch (XMPPException ex) {
				Log.e(xmpp.logTag, "XMPPException :" + ex);
			}

			// This call must run after every attempt, failed or not; without it the manager stays
			// busy and later queued tasks never start.
			manager.runNextTask();

		} else {
			Log.i(xmpp.logTag, "XMPP connected already");

			manager.runNextTask();
		}
	}
}
