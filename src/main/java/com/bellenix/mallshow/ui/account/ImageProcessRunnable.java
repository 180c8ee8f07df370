/*
 * Loads the cropped image from its temporary file and scales it with ImageResizeTransformation,
 * choosing by the activity's imageType. HEAD is scaled to 400 by 400 and delivered to
 * HeadBitmapTarget, and BACKGROUND to 800 by 800 and delivered to BackgroundBitmapTarget. Before
 * loading, the file path is stored in the activity's tempPath and pendingFlag is set.
 */
package com.bellenix.mallshow.ui.account;

import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bellenix.mallshow.widgets.ImageResizeTransformation;

import java.io.File;

/**
 * 对裁剪后的图像进行缩放的任务
 * 
 * 
 */
class ImageProcessRunnable implements Runnable {
	// 外部类的实例对象
	final EditProfileActivity activity;
	// 图片裁剪库返回的结果实例对象
	final com.a.a.a.c cropResult;

	ImageProcessRunnable(EditProfileActivity activity,
			com.a.a.a.c cropResult) {
		this.activity = activity;
		this.cropResult = cropResult;
	}

	@Override
	public void run() {
		activity.pendingFlag = true;
		// 从图像裁剪中取出临时文件的路径
		activity.tempPath = cropResult.a();
		if (activity.imageType == ImageType.HEAD) {
			Glide.with(activity).load(Uri.fromFile(new File(activity.tempPath)))
					.asBitmap()
					.transform(new ImageResizeTransformation(activity, 400, 400))
					.into(new HeadBitmapTarget(this, Target.SIZE_ORIGINAL,
							Target.SIZE_ORIGINAL));
		} else if (activity.imageType == ImageType.BACKGROUND) {
			Glide.with(activity).load(Uri.fromFile(new File(activity.tempPath)))
					.asBitmap()
					.transform(new ImageResizeTransformation(activity, 800, 800))
					.into(new BackgroundBitmapTarget(this,
							Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
		} else {
			// With NONE no load starts, so only the loading dialog is closed here.
			activity.hideLoadingDialog();
		}
	}
}
