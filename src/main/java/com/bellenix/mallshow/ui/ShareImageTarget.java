/*
 * Glide target for the share thumbnail. When the download finishes, it passes the bitmap through
 * UiHelper.replaceColor with argument 0. The result is stored as the activity's shareBitmap,
 * replacing the default logo for later shares.
 */
package com.bellenix.mallshow.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bellenix.mallshow.util.UiHelper;

/**
 * This class is to load share bitmap.
 */
class ShareImageTarget extends SimpleTarget<Bitmap> {
	final WebViewActivity activity;

	/**
	 * The width and height go straight to SimpleTarget. WebViewActivity passes Integer.MIN_VALUE
	 * for both.
	 */
	ShareImageTarget(WebViewActivity activity, int width, int height) {
		super(width, height);

		this.activity = activity;
	}

	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
		setShareBitmap(resource, glideAnimation);
	}

	public void setShareBitmap(Bitmap resource, GlideAnimation glideAnimation) {
		this.activity.shareBitmap = UiHelper.replaceColor(resource, 0);
	}
	
}
