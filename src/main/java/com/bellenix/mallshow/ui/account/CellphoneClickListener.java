package com.bellenix.mallshow.ui.account;

import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

/**
 * Reachable only while logged out, because refreshUserInfo disables the cellphone row.
 */
class CellphoneClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    CellphoneClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        UiHelper.startLoginOrRegister(this.fragment.getActivity());
    }
}
