// Stands in for com.coolerfall.daemon.Daemon (android-app-daemon), which no registry serves: it keeps a service
// started by having the AlarmManager start it again every interval seconds.
package com.coolerfall.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class Daemon {

	public static void run(Context context, Class<? extends Service> serviceClass, int interval) {
		PendingIntent operation = PendingIntent.getService(context, 0, new Intent(context, serviceClass),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long intervalMillis = interval * 1000L;
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalMillis,
				intervalMillis, operation);
	}
}
