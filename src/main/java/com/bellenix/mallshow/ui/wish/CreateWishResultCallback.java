/*
 * Receives the outcome of the create-wish request together with the two image files. Success
 * deletes both files, shows a toast and finishes the activity. An error shows the message appended
 * to the failure text and leaves the screen and the files in place.
 */
package com.bellenix.mallshow.ui.wish;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

import java.io.File;

/**
 * Result of wish/feed/create: on success the temporary images are deleted and the screen closes.
 */
class CreateWishResultCallback implements ResultListener {

    final CreateWishActivity activity;
    final File leftFile;
    final File rightFile;

    CreateWishResultCallback(CreateWishActivity activity, File leftFile, File rightFile) {
        this.activity = activity;
        this.leftFile = leftFile;
        this.rightFile = rightFile;
    }

    @Override
    public void onSuccess(ResponseObject result) {
        activity.hideLoadingDialog();
        // The results of delete are ignored, so a file that cannot be removed stays and the screen
        // still closes.
        leftFile.delete();
        rightFile.delete();
        UiHelper.showToast(activity, "创建成功");
        activity.finish();
    }

    @Override
    public void onError(String msg) {
        activity.hideLoadingDialog();
        UiHelper.showToast(activity, "创建失败" + msg);
    }
}
