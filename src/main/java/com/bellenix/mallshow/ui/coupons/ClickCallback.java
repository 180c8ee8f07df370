/*
 * Callback the coupon holder calls with the tapped view for each button.
 */
package com.bellenix.mallshow.ui.coupons;

import android.view.View;

public interface ClickCallback {
	public void onClick(View button);
}
