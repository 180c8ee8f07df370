/*
 * Receives the resized background bitmap from Glide and shows it in the background view. It then
 * hands the bitmap to EditProfileActivity.callSaveImage as BACKGROUND and clears imageSelected, so
 * the image click listeners respond again.
 */
package com.bellenix.mallshow.ui.account;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 背景图加载完成后的处理
 * 
 * 
 */
class BackgroundBitmapTarget extends SimpleTarget {

	// 外面类的实例对象
	final ImageProcessRunnable parent;

	BackgroundBitmapTarget(ImageProcessRunnable parent, int width,
			int height) {
		super(width, height);
		this.parent = parent;
	}

	public void showBitmap(Bitmap bitmap, GlideAnimation animation) {
		parent.activity.hideLoadingDialog();
		Bitmap b = Bitmap.createBitmap(bitmap);
		parent.activity.backgroundImage.setImageBitmap(b);
		// 保存处理结果，更新现有背景图
		EditProfileActivity.callSaveImage(parent.activity, bitmap, ImageType.BACKGROUND);
		parent.activity.imageSelected = false;
	}

	@Override
	public void onResourceReady(Object resource, GlideAnimation animation) {
		// The raw cast holds because ImageProcessRunnable loads with asBitmap().
		showBitmap((Bitmap) resource, animation);
	}
}
