package com.bellenix.mallshow.ui.wish;

import com.bellenix.mallshow.util.UiHelper;

/**
 * The image chooser failed: the reason is shown and clicks are allowed again.
 */
class UploadErrorRunnable implements Runnable {

    final CreateWishActivity activity;
    final String reason;

    UploadErrorRunnable(CreateWishActivity activity, String reason) {
        this.activity = activity;
        this.reason = reason;
    }

    @Override
    public void run() {
        activity.submitting = false;
        activity.hideLoadingDialog();
        UiHelper.showToast(activity, reason);
    }
}
