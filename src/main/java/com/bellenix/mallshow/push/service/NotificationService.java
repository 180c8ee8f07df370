/*
 * Android service that keeps an XMPP push connection and shows incoming pushes. onCreate builds
 * the preferences, a single-thread executor, the task helpers, the XmppManager and two receivers,
 * then registers both receivers. onStart stores an optional token and queues disconnect, connect
 * and login tasks, which run strictly in that order on the one executor thread. onDestroy
 * disconnects, unregisters both receivers and shuts the executor down, after which TaskExecutor
 * drops new tasks.
 */
package com.bellenix.mallshow.push.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.coolerfall.daemon.Daemon;
import com.bellenix.mallshow.util.SessionState;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationService extends Service {

    /**
     * Package-private, so TaskCounter and UpdateUserCallback use the same log tag.
     */
    String tag = getClass().getSimpleName();

    /**
     * Private preferences; UpdateUserCallback stores the username here before calling the XMPP
     * login.
     */
    SharedPreferences prefs;
    /**
     * A single thread, so queued tasks run one at a time in submission order.
     */
    ExecutorService executor;
    XmppManager connection;
    private TaskExecutor taskExecutor;
    TaskCounter taskCounter;

    private BroadcastReceiver notificationReceiver;
    private BroadcastReceiver connectivityReceiver;

    final void connect() {
        Log.d(tag, "connect()...");
        connection.connect();
    }

    private void stop() {
        Log.d(tag, "stop()...");

        connection.disconnect();

        unregisterNotificationReceiver();
        unregisterConnectivityReceiver();

        executor.shutdown();
    }

    private void registerNotificationReceiver() {
        Log.d(tag, "registerNotificationReceiver()...");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.xmpppushnotification.SHOW_NOTIFICATION");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(notificationReceiver, filter);
        }
    }

    private void unregisterNotificationReceiver() {
        Log.d(tag, "unregisterNotificationReceiver()...");
        unregisterReceiver(notificationReceiver);
    }

    private void registerConnectivityReceiver() {
        Log.d(tag, "registerConnectivityReceiver()...");

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    private void unregisterConnectivityReceiver() {
        Log.d(tag, "unregisterConnectivityReceiver()...");
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Queues the user update instead of logging in directly; the XMPP login happens in
     * UpdateUserCallback once the server returns a uid.
     */
    public void login() {
        Log.d(tag, "login()...");
        taskExecutor.submit(new UpdateUserRunnable(this));
    }

    public TaskExecutor getTaskExecutor() {
        return this.taskExecutor;
    }

    public TaskCounter getTaskCounter() {
        return this.taskCounter;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(tag, "onBind()...");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Daemon.run(this, NotificationService.class, 600);
        Log.d(tag, "onCreate()...");

        prefs = getSharedPreferences("bellenix", MODE_PRIVATE);
        // Created before TaskExecutor, whose submit reads this executor through the service.
        executor = Executors.newSingleThreadExecutor();
        taskExecutor = new TaskExecutor(this);
        taskCounter = new TaskCounter(this);
        connection = new XmppManager(this);
        // Both receivers must exist before the register calls below, which pass these fields.
        notificationReceiver = new NotificationReceiver();
        connectivityReceiver = new ConnectivityReceiver(this, connection);

        registerNotificationReceiver();
        registerConnectivityReceiver();
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "onDestroy()...");
        stop();
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(tag, "onRebind()...");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(tag, "onStart()...");

        // A token extra, when present, is stored in SessionState before the tasks are queued.
        if (intent != null && intent.getStringExtra("token")!= null) {
            String session = intent.getStringExtra("token");
            SessionState.getInstance().setToken(session);
        }

        // Queued in this order on the single-thread executor, so each start tears down the
        // previous connection before connecting and logging in again. Once the executor is shut
        // down, submit returns null and nothing runs.
        taskExecutor.submit(new DisconnectRunnable(this));
        taskExecutor.submit(new ConnectRunnable(this));
        taskExecutor.submit(new LoginRunnable(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(tag, "onUnbind()...");
        // Returning true makes the system call onRebind when new clients bind later.
        return true;
    }
}
