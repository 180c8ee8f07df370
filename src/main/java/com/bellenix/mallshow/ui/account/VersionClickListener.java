package com.bellenix.mallshow.ui.account;

import android.view.View;
import android.widget.Toast;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

/**
 * Without a session, a tap starts login instead of checking the version.
 */
class VersionClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    VersionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!SessionState.getInstance().isLoggedIn()) {
            UiHelper.startLoginOrRegister(this.fragment.getActivity());
        } else {
            if (this.fragment.hasNewVersion) {
                // The flag is cleared before opening the store, so later taps show the toast until
                // refreshVersionText runs again.
                this.fragment.hasNewVersion = false;
                this.fragment.openAppStore();
            } else {
                Toast.makeText(this.fragment.getActivity(), "您的版本是最新的", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
