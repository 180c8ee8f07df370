package com.bellenix.mallshow.ui.membership;

import android.view.View;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

/**
 * Does nothing once logged in. Otherwise it flags a refresh and starts login from the
 * hosting activity.
 */
class LoginRequiredClickListener implements OnCardClickListener {
    final MemberLevelsFragment fragment;

    LoginRequiredClickListener(MemberLevelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!SessionState.getInstance().isLoggedIn()) {
            fragment.needsRefresh = true;
            UiHelper.startLoginOrRegister(fragment.getActivity());
        }
    }
}
