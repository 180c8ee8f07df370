package com.bellenix.mallshow;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Keeps the application context and installs the crash handler: on an uncaught exception it
 * shows the "saving log" toast (SaveLogThread), writes the stack trace to files/crash.log and then
 * hands over to the previous handler.
 */
public class AppHolder implements Thread.UncaughtExceptionHandler {
	private static final String TAG = AppHolder.class.getSimpleName();
	private static AppHolder instance;

	Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static AppHolder getInstance() {
		if (instance == null) {
			instance = new AppHolder();
		}
		return instance;
	}

	public void init(Application application) {
		context = application;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception", ex);
		new SaveLogThread(this).start();
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
			writer.println(System.currentTimeMillis());
			ex.printStackTrace(writer);
			writer.close();
			// leaves the toast on screen for a moment
			Thread.sleep(2000);
		} catch (Exception e) {
			Log.e(TAG, "crash log not saved", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
