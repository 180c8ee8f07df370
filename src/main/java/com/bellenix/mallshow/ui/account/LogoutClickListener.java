package com.bellenix.mallshow.ui.account;

import android.view.View;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.UiHelper;

class LogoutClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    LogoutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Nothing is cleared here. LogoutConfirmCallback does the work, and only after the user
     * confirms.
     */
    @Override
    public void onClick(View v) {
        UiHelper.showConfirmCancelDialog(this.fragment.getActivity(), new LogoutConfirmCallback(this), this.fragment.getString(R.string.logout_confirm_title), this.fragment.getString(R.string.logout_confirm_content), null, null);
    }
}
