/*
 * A background thread that shows a long toast through AppHolder's context.
 */
package com.bellenix.mallshow;

import android.os.Looper;
import android.widget.Toast;

class SaveLogThread extends Thread{
	final AppHolder app;

	SaveLogThread(AppHolder app) {
		this.app = app;
	}

	@Override
	public void run() {
		// A Toast needs a Looper on its thread, and loop() then keeps this thread alive.
		Looper.prepare();
		Toast.makeText(app.context, "出现闪退了正在保存日志...", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
