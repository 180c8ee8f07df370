/*
 * Receives the resized head image from Glide and shows it in the head view. It then hands the
 * image to EditProfileActivity.callSaveImage as HEAD and clears imageSelected, so the image click
 * listeners respond again.
 */
package com.bellenix.mallshow.ui.account;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 头像图片加载完成后的处理
 * 
 * 
 */
class HeadBitmapTarget extends SimpleTarget {

	// 外面类的实例对象
	final ImageProcessRunnable parent;

	HeadBitmapTarget(ImageProcessRunnable parent, int width, int height) {
		super(width, height);
		this.parent = parent;
	}

	public void showBitmap(Bitmap bitmap, GlideAnimation animation) {
		parent.activity.hideLoadingDialog();
		Bitmap b = Bitmap.createBitmap(bitmap);
		parent.activity.headImage.setImageBitmap(b);
		// 保存处理结果
		EditProfileActivity.callSaveImage(parent.activity, bitmap, ImageType.HEAD);
		parent.activity.imageSelected = false;
	}

	@Override
	public void onResourceReady(Object resource, GlideAnimation animation) {
		// The raw cast holds because ImageProcessRunnable loads with asBitmap().
		showBitmap((Bitmap) resource, animation);
	}
}
