/*
 * On each broadcast it receives, it logs the intent's action and starts a new PushConfig for the
 * given context. The action is only logged, never checked.
 */
package com.bellenix.mallshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellenix.mallshow.push.service.PushConfig;

public final class BootCompletedReceiver extends BroadcastReceiver {
	private String logTag = getClass().getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(logTag, "BootCompletedReceiver.onReceive()...");
		
		String action = intent.getAction();
		Log.d(logTag, "action=" + action);
		
		PushConfig pushConfig = new PushConfig(context);
		pushConfig.start();
	}

}
