package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.view.View;

/**
 * Reuses RegisterCellphoneActivity for password reset, passing the extra resetPassword=true.
 */
class ResetPasswordClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ResetPasswordClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(), RegisterCellphoneActivity.class);
        intent.putExtra("resetPassword", true);
        this.fragment.startActivity(intent);
    }
}
