/*
 * Dispatches on the view id. Take and choose first start the camera or gallery flow and then
 * dismiss the popup. Cancel only dismisses, and any other id leaves the popup showing.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.View;

import com.bellenix.mallshow.R;

/**
 * Items of the add-picture popup: take a photo, choose one, or cancel.
 */
class PhotoOptionClickListener implements View.OnClickListener {

    final CreateWishActivity activity;

    PhotoOptionClickListener(CreateWishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.take_photo:
            // The action starts before dismiss, so the popup is still showing while openCamera or
            // openGallery runs.
            activity.openCamera();
            activity.imageChooserPopup.dismiss();
            break;
        case R.id.choose_photo:
            activity.openGallery();
            activity.imageChooserPopup.dismiss();
            break;
        case R.id.create_wish_layout_cancel:
            activity.imageChooserPopup.dismiss();
            break;
        default:
            break;
        }
    }
}
