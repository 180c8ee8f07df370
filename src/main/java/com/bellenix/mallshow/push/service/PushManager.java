package com.bellenix.mallshow.push.service;

import android.content.Context;
import android.content.Intent;

/**
 * Controls the push service from the app.
 */
public final class PushManager {

    private final Context context;

    public PushManager(Context context) {
        this.context = context;
    }

    /**
     * After a logout: the push service is stopped and started again, so it logs in afresh with the
     * session's current token.
     */
    public void reset() {
        context.stopService(new Intent(context, NotificationService.class));
        new PushConfig(context).start();
    }
}
