/*
 * Queued by XmppManager.login and run on the manager's executor after any earlier ConnectTask. It
 * authenticates the manager's connection with the username and password copied from preferences,
 * then registers the manager's stanza listener and automatic reconnection. A failure whose message
 * contains "401" is handed to onAuthFailed, which queues a new login and advances the queue
 * itself. Any other failure calls onLoginError and then runNextTask.
 */
package com.bellenix.mallshow.push.service;

import android.util.Log;

import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;

/**
 * Logs in on the current connection, listens for stanzas carrying the "bellenix" extension, and turns
 * on automatic reconnection.
 */
class LoginTask implements Runnable {

	final XmppManager xmpp, manager;

	LoginTask(XmppManager manager) {
		this.xmpp = manager;
		this.manager = xmpp;
	}

	@Override
	public void run() {

		Log.i(xmpp.logTag, "LoginTask.run()...");

		if (!manager.isAuthenticated()) {
			Log.d(xmpp.logTag, "username=" + xmpp.username);
			Log.d(xmpp.logTag, "password=<hidden>");
			try {
				// If no ConnectTask has run, connection is null here; the resulting
				// NullPointerException is caught by the generic catch below and treated as a login
				// error.
				xmpp.connection.login(xmpp.username, xmpp.password);

				// set stanza extension filter
				xmpp.connection.addAsyncStanzaListener(
						xmpp.getStanzaListener(), new StanzaExtensionFilter(
								"bellenix"));

				// setup a reconnection manager for when connection is lost
				ReconnectionManager reconnectionManager = ReconnectionManager
						.getInstanceFor(xmpp.connection);
				reconnectionManager.enableAutomaticReconnection();
				reconnectionManager.setFixedDelay(30);

			} catch (XMPPException e) {
				Log.e(xmpp.logTag, "LoginTask.run()... xmpp error");
				Log.e(xmpp.logTag,
						"Failed to login to xmpp server. Caused by: "
								+ e.getMessage());
				// Any message containing the text "401" counts as bad credentials, for example one
				// reporting a not-authorized error with that code.
				String INVALID_CREDENTIALS_ERROR_CODE = "401";
				String errorMessage = e.getMessage();
				if (errorMessage != null
						&& errorMessage
								.contains(INVALID_CREDENTIALS_ERROR_CODE)) {
					manager.onAuthFailed();
					// Returning here skips the runNextTask call below, because onAuthFailed
					// already calls runNextTask; calling it twice would decrement the task counter
					// twice.
					return;
				}
				manager.onLoginError();
			} catch (Exception e) {
				Log.e(xmpp.logTag, "LoginTask.run()... other error");
				Log.e(xmpp.logTag,
						"Failed to login to xmpp server. Caused by: "
								+ e.getMessage());
				manager.onLoginError();
			}

			// Reached after success or a non-credential failure, so the queue advances in both
			// cases.
			manager.runNextTask();

		} else {
			Log.i(xmpp.logTag, "Logged in already");

			manager.runNextTask();
		}
	}

}
