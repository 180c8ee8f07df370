/*
 * Each tick writes the remaining time, or the grabbed text, into the holder's time label. On
 * finish it swaps the buy button and label according to the state it started with.
 */
package com.bellenix.mallshow.ui.coupons;

import android.os.CountDownTimer;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class CouponCountdownTimer extends CountDownTimer {
	final CouponViewHolder holder;
	final int state;

	CouponCountdownTimer(CouponViewHolder holder, long time, long step,
			int state) {
		super (time, step);
		this.holder = holder;
		this.state = state;
	}

	@Override
	public void onFinish() {
		if (state == 2) {
			holder.buyButton.setVisibility(View.GONE);
			holder.timeLabel.setVisibility(View.VISIBLE);
			holder.timeLabel.setText("已经结束");
		} else if (state == 3) {
			holder.buyButton.setVisibility(View.VISIBLE);
			holder.timeLabel.setVisibility(View.GONE);
		}

		// This runs last so that a grabbed coupon's label overrides the finish text.
		if (holder.grabbed) {
			holder.timeLabel.setText("已抢购");
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		// UTC keeps the remaining span from shifting by the local offset, so 3,725,000 ms prints
		// as 01:02:05.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(millisUntilFinished);
		String time = sdf.format(date);
		if (!holder.grabbed) {
			holder.timeLabel.setText(time);
		} else {
			holder.timeLabel.setText("已抢购");
		}
	}

}
