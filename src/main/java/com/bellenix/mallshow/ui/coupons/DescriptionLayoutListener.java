/*
 * Stores the description text's line count in fragment.pendingCount, which
 * DescriptionTouchListener compares with 20; the count is only as current as the moment run()
 * executes.
 */
package com.bellenix.mallshow.ui.coupons;

/**
 * 缓存说明View的行数，用于处理滑动与内嵌滚动控件冲突
 */
class DescriptionLayoutListener implements Runnable {

	final CouponDetailFragment fragment;
	
	DescriptionLayoutListener(CouponDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.pendingCount = fragment.descriptionText.getLineCount();
	}
}
