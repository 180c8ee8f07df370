package com.bellenix.mallshow.ui.retails;

import android.view.View;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

/**
 * isLoggedIn is the gate here. When it is false, the user gets the login prompt instead of the
 * order detail.
 */
class LoginRequiredClickListener implements View.OnClickListener {
    private final RetailDetailActivity activity;

    LoginRequiredClickListener(RetailDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        // isLoggedIn is the gate. When it is false, the login prompt is shown and no order detail
        // opens.
        SessionState sessionState = SessionState.getInstance();
        if (sessionState.isLoggedIn()) {
            this.activity.openOrderDetail();
        } else {
            // 弹出提示对话框.
            UiHelper.showLoginConfirm(this.activity);
        }
    }
}
