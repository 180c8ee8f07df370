package com.bellenix.mallshow.ui.account;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

/**
 * Used only while logged out, since initViews shows the button and refreshUserInfo hides it.
 */
class LoginClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    LoginClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UiHelper.startLoginOrRegister(this.fragment.getActivity());
    }
}
