/*
 * Runnable that starts NotificationService with the current session token as the "token" extra,
 * using the context held by the given PushConfig.
 */
package com.bellenix.mallshow.push.service;

import android.content.Intent;

import com.bellenix.mallshow.util.SessionState;

class StartServiceTask implements Runnable {

	final PushConfig config;

	StartServiceTask(PushConfig config) {
		this.config = config;
	}

	@Override
	public void run() {
		Intent i = new Intent(config.context, NotificationService.class);
		i.putExtra("token", SessionState.getInstance().getToken());
		config.context.startService(i);
	}
}
