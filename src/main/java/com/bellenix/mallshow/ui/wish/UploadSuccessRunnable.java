package com.bellenix.mallshow.ui.wish;

/**
 * The image chooser returned a picture: its path is kept and the picture loaded.
 */
class UploadSuccessRunnable implements Runnable {

    final CreateWishActivity activity;
    final com.a.a.a.c image;

    UploadSuccessRunnable(CreateWishActivity activity, com.a.a.a.c image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void run() {
        activity.originalPath = image.a();
        activity.activityResultOver = true;
        activity.loadImage(activity.originalPath);
    }
}
