package com.bellenix.mallshow.ui.account;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final SettingsFragment fragment;

    BackClickListener2(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Delegates to the activity's own back handling.
        this.fragment.getActivity().onBackPressed();
    }
}
