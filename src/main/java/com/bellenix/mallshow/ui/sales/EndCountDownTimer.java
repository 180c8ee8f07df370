/*
 * Counts down to the end of a running sale, writing the time left into the header text view on
 * each tick as "距离结束: HH:mm:ss".
 */
package com.bellenix.mallshow.ui.sales;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class EndCountDownTimer extends CountDownTimer {
	final SaleCouponFragment fragment;
	final TextView textView;
	EndCountDownTimer(SaleCouponFragment f, long millisInFuture, long countDownInterval, TextView t ) {
		super(millisInFuture, countDownInterval);
		fragment = f;
		textView = t;
		
	}

	@Override
	public void onFinish() {
		
	}
	@Override
	public void onTick(long millisUntilFinished) {
		SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss"); 
		// Formatting the remaining milliseconds as a UTC time of day shows them as a duration, so
		// 5400000 ms shows 01:30:00.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(millisUntilFinished);
        String str = formatter.format(date);
        textView.setText("距离结束: " + str);
	}
}
