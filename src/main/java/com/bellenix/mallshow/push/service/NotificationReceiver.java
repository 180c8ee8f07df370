/*
 * Broadcast receiver that shows a PushNotification carried in a SHOW_NOTIFICATION intent. Intents
 * with any other action are ignored. For the matching action it reads the serialized extra and
 * passes it to a new NotificationDisplayer, or logs an error when the extra is missing.
 */
package com.bellenix.mallshow.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.mallshow.ui.base.ExtraKey;

public final class NotificationReceiver extends BroadcastReceiver {

    private String tag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(tag, "NotificationReceiver.onReceive()...");
        String action = intent.getAction();
        Log.d(tag, "action=" + action);
        // The constant comes first, so a null action simply fails the match instead of throwing.
        if ("com.example.xmpppushnotification.SHOW_NOTIFICATION".equals(action)) {
            PushNotification pushNotification = (PushNotification) intent.getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getKey());
            NotificationDisplayer displayer = new NotificationDisplayer(context);
            if (pushNotification != null) {
                displayer.showNotification(pushNotification);
            } else {
                Log.e(tag, "pushNotification=null");
            }
        }
    }
}
