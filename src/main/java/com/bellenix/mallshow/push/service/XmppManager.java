/*
 * Coordinates XMPP work for NotificationService. At construction it reads host, service name and
 * port from the "bellenix" preferences and takes the service's TaskExecutor and TaskCounter.
 * connect() and login() wrap ConnectTask and LoginTask, which run one at a time through a FIFO
 * queue. enqueueTask submits at once when idle and otherwise appends; each task must finish by
 * calling runNextTask, which clears busy and submits the next waiting task. The counter goes up
 * once per enqueued task and down once per finished or rejected task. login() copies credentials
 * first, so calling connect() before login() gives the connect-then-authenticate order.
 */
package com.bellenix.mallshow.push.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.StanzaListener;

public class XmppManager {

	String logTag = this.getClass().getSimpleName();

	private Context context;
	private SharedPreferences prefs;
	/**
	 * Set by ConnectTask and used by LoginTask and the connection-state checks; null until the
	 * first connect attempt.
	 */
	AbstractXMPPConnection connection;

	private TaskExecutor executor;
	private TaskCounter stateListener;
	private Future<?> currentTask;
	/**
	 * busy, currentTask and pendingTasks are only changed while holding the pendingTasks lock,
	 * which serialises enqueueTask against runNextTask on the executor thread.
	 */
	private boolean busy = false;
	private Handler handler = new Handler();
	private List<Runnable> pendingTasks = new ArrayList<Runnable>();

	String serviceName;
	String host;
	int port;
	String username;
	String password;

	private ConnectionListener connectionListener;
	private StanzaListener stanzaListener;

	public XmppManager(NotificationService context) {
		this.context = context;
		this.executor = context.getTaskExecutor();
		this.stateListener = context.getTaskCounter();
		this.prefs = this.context.getSharedPreferences("bellenix",
				Context.MODE_PRIVATE);
		// These defaults only apply when PushConfig has not yet written the preferences.
		this.host = this.prefs.getString("xmppHost", "chat.xmpp.example");
		this.serviceName = this.prefs.getString("xmppService", "xmpp.example");
		this.port = this.prefs.getInt("xmppPort", 5222);

		this.connectionListener = new XmppConnectionListener(this);
		this.stanzaListener = new NotificationPacketListener(this);
	}

	// task queue

	private void enqueueTask(Runnable r) {
		Log.d(logTag, "addTask(runnable)...");
		// Counted before queuing, so a task waiting in pendingTasks already holds a count that
		// runNextTask releases after it runs.
		stateListener.increment();
		synchronized (pendingTasks) {
			// A task is queued when anything is still pending, not only when busy, so tasks keep
			// their arrival order.
			if (!pendingTasks.isEmpty() || busy) {
				// Cant do it now, busy
				pendingTasks.add(r);
			} else {
				busy = true;
				currentTask = executor.submit(r);

				// A null Future is treated as a rejected submission: busy is cleared and the count
				// taken above is handed back.
				if (currentTask == null) {
					busy = false;
					stateListener.decrement();
				}

			}
		}
		Log.d(logTag, "addTask(runnable)... done");
	}

	// connection state

	final boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	final boolean isAuthenticated() {
		return connection != null && connection.isConnected()
				&& connection.isAuthenticated();
	}

	// Connect

	private void submitConnectTask() {
		Log.d(logTag, "submitConnectTask()...");
		this.enqueueTask(new ConnectTask(this));
	}

	// login

	private void submitLoginTask() {
		Log.d(logTag, "submitLoginTask()...");
		this.enqueueTask(new LoginTask(this));
	}

	// preference

	private void commitPrefs() {
		this.prefs.edit().commit();
	}

	// getter

	public Context getContext() {
		return context;
	}

	// public method

	public void connect() {
		Log.d(logTag, "connect()...");
		this.submitConnectTask();
	}

	public void login() {
		// Credentials are read when login() is called, so the password that PushConfig committed
		// must already be in preferences; both default to empty strings.
		username = this.prefs.getString("username", "");
		password = this.prefs.getString("password", "");

		this.submitLoginTask();
	}

	public void disconnect() {
		Log.d(logTag, "disconnect()...");
		if (connection != null) {
			connection.disconnect();
		}
	}

	public AbstractXMPPConnection getConnection() {
		return connection;
	}

	public StanzaListener getStanzaListener() {
		return stanzaListener;
	}

	/**
	 * Called by LoginTask for non-credential failures; it does nothing, and LoginTask advances the
	 * queue afterwards.
	 */
	public void onLoginError() {
	}

	/**
	 * Reached from a LoginTask that failed with "401". commitPrefs commits an empty edit, then a
	 * new LoginTask is queued. It is queued rather than run because busy is still true for the
	 * failed task. The runNextTask call then releases the failed task's count and submits the new
	 * login.
	 */
	public void onAuthFailed() {
		this.commitPrefs();
		this.submitLoginTask();

		this.runNextTask();
	}

	/**
	 * Runs on the executor at the end of each task. It clears busy, then pulls tasks from the
	 * front until one is submitted. If submit returns null, that task's count is released and the
	 * next task is tried. The final decrement releases the count of the task that just finished;
	 * with one task queued the counter goes up once in enqueueTask and down once here.
	 */
	public void runNextTask() {
		Log.d(logTag, "runTask()...");
		synchronized (pendingTasks) {
			// Check if there are any pending tasks
			busy = false;
			currentTask = null;
			while (!pendingTasks.isEmpty() && !busy) {
				// Run the next task
				Runnable r = pendingTasks.get(0);
				pendingTasks.remove(0);
				busy = true;
				currentTask = executor.submit(r);

				if (currentTask == null) {
					busy = false;
					stateListener.decrement();
				}
			}
		}
		stateListener.decrement();
		Log.d(logTag, "runTask()...done");
	}

}
