package com.bellenix.mallshow.ui.account;

import android.view.View;

class CityClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    CityClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Attached to the city row; a tap has no effect.
     */
    @Override
    public void onClick(View v) {
    }
}
