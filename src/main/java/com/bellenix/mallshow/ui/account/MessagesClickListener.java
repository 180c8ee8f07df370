package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.message.MessagesActivity;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

class MessagesClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    MessagesClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a session, a tap starts login instead of opening messages. isLoggedIn is
        // cleared on logout.
        if (!SessionState.getInstance().isLoggedIn()) {
            UiHelper.startLoginOrRegister(this.fragment.getActivity());
        } else {
            Intent intent = new Intent();
            intent.setClass(this.fragment.getActivity(), MessagesActivity.class);
            this.fragment.startActivity(intent);
        }
    }
}
