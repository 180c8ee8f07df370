/*
 * Runs once at construction: it loads the raw "push" properties resource and takes host, service
 * name, port and password from it, falling back to fixed defaults for each missing key. The values
 * are then written into the private "bellenix" preferences. XmppManager reads its host, service
 * and port from those preferences, and login() reads the password. So a PushConfig must be
 * constructed before that XmppManager, and before login() for the password. start() then launches
 * NotificationService from a background thread through StartServiceTask.
 */
package com.bellenix.mallshow.push.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads push settings from the raw resource "push" and copies them into the "bellenix" preferences,
 * which XmppManager reads back.
 */
public final class PushConfig {

	private String logTag = this.getClass().getSimpleName();

	/**
	 * Package-private so that StartServiceTask can use it to build and start the service intent.
	 */
	Context context;
	private Properties properties;
	private String xmppHost;
	private String xmppService;
	private String xmppPort;

	private SharedPreferences prefs;

	public PushConfig(Context context) {

		this.context = context;

		properties = this.loadProperties();

		// host, service name and port
		xmppHost = this.properties.getProperty("xmppHost",
				"chat.xmpp.example");
		xmppService = this.properties.getProperty("xmppService",
				"xmpp.example");
		xmppPort = this.properties.getProperty("xmppPort",
				String.valueOf(5222));

		Log.i(logTag, "xmppHost=" + xmppHost);
		Log.i(logTag, "xmppService=" + xmppService);
		Log.i(logTag, "xmppPort=" + xmppPort);

		prefs = context.getSharedPreferences("bellenix", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("xmppHost", xmppHost);
		editor.putString("xmppService", xmppService);
		// The port property must be a decimal integer. Otherwise parseInt throws
		// NumberFormatException out of the constructor, and none of these edits are committed.
		editor.putInt("xmppPort", Integer.parseInt(xmppPort));

		// A missing password property is stored as an empty string, not left absent.
		editor.putString("password", this.properties.getProperty("password", ""));

		// commit writes synchronously, so the values can be read as soon as the constructor
		// returns.
		editor.commit();
	}

	/**
	 * Any failure, such as a missing "push" resource, is logged and an empty or partly filled
	 * Properties is returned, so the constructor falls back to its defaults instead of failing.
	 */
	private Properties loadProperties() {
		Properties props = new Properties();
		InputStream in = null;

		try {
			Resources resources = context.getResources();
			int identifier = resources.getIdentifier("push", "raw",
					context.getPackageName());
			in = resources.openRawResource(identifier);
			props.load(in);
		} catch (Exception e) {
			Log.e(logTag, "Could not find the properties file.", e);
		} finally {
			// The stream is null when the resource lookup or open failed, so there is nothing to
			// close.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(logTag, "Could not close the properties file.", e);
				}
			}
		}
		return props;
	}

	/**
	 * Each call starts a new thread, and with it another startService request.
	 */
	public void start() {
		new Thread(new StartServiceTask(this)).start();
	}
}
