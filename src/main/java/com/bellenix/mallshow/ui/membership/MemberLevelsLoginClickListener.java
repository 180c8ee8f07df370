package com.bellenix.mallshow.ui.membership;

import android.view.View;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

/**
 * When logged in, this opens orders. Otherwise it marks the fragment for refresh and
 * starts login or registration.
 */
class MemberLevelsLoginClickListener implements View.OnClickListener {
    final MemberLevelsFragment fragment;

    MemberLevelsLoginClickListener(MemberLevelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (SessionState.getInstance().isLoggedIn()) {
            fragment.openOrders();
        } else {
            // The flag is set before login starts, so it is already in place when the fragment
            // resumes.
            fragment.needsRefresh = true;
            UiHelper.startLoginOrRegister(fragment);
        }
    }
}
