/*
 * Turns a PushNotification into a system notification that opens MainActivity with the
 * notification attached. showNotification builds a launcher intent carrying the notification as a
 * serializable extra and wraps it in a PendingIntent. It then posts a notification with the title,
 * content text, lights, sound and vibration. The is*Enabled helpers return fixed values:
 * notifications, sound and vibration are on and the toast is off. Each post uses a random request
 * code and a random notification id, so notifications normally stack rather than replace each
 * other.
 */
package com.bellenix.mallshow.push.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;

import java.util.Random;

public class NotificationDisplayer {

    private String tag = getClass().getSimpleName();
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Seeded once at class initialisation and shared by all instances for request codes and
     * notification ids.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    public NotificationDisplayer(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private int getIconRes() {
        return R.drawable.logo;
    }

    private boolean isNotificationEnabled() {
        return true;
    }

    private boolean isSoundEnabled() {
        return true;
    }

    private boolean isVibrateEnabled() {
        return true;
    }
    private boolean isToastEnabled() {
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification(PushNotification pushNotification) {

        if (pushNotification != null) {
            if (isNotificationEnabled()) {

                if (isToastEnabled()) {
                    String toastMsg = "您收到一条消息: " + pushNotification.getContent();
                    Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
                }

                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK lets the intent start from a non-activity context such as a receiver's;
                // CLEAR_TOP brings back an existing MainActivity instead of stacking another.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.putExtra("from_notification", true);

                Bundle bundle = new Bundle();
                if (pushNotification != null) {
                    bundle.putSerializable(ExtraKey.PUSH_NOTIFICATION.getKey(), pushNotification);
                    intent.putExtras(bundle);
                }

                // A random request code keeps each PendingIntent distinct; a repeated code with
                // FLAG_UPDATE_CURRENT would overwrite the extras of an earlier pending
                // notification.
                PendingIntent pendingIntent = PendingIntent.getActivities(context,
                        random.nextInt(), new Intent[] { intent }, PendingIntent.FLAG_UPDATE_CURRENT);

                // Falls back to a fixed default title when the push title is null or empty.
                String title = pushNotification.getTitle() != null && ! pushNotification.getTitle().isEmpty()?
                        pushNotification.getTitle() : "矮猫";
                Notification notification = new Notification.Builder(context)
                .setSmallIcon(getIconRes())
                .setContentTitle(title)
                .setContentText(pushNotification.getContent())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

                // Replaces any defaults set by the builder with lights only, then adds sound and
                // vibration according to the helpers; with the current helpers the result is
                // lights, sound and vibrate.
                notification.defaults = Notification.DEFAULT_LIGHTS;
                if (isSoundEnabled()) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                if (isVibrateEnabled()) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.when = System.currentTimeMillis();
                notification.tickerText = pushNotification.getContent();

                // A fresh random id per call shows two pushes as separate entries; an id that
                // collides with one already shown replaces it.
                notificationManager.notify(random.nextInt(), notification);
            } else {
                Log.w(tag, "Notificaitons disabled.");
            }
        }
    }
}
