package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.model.AuthAction;
import com.bellenix.mallshow.model.AuthStateHolder;
import com.bellenix.mallshow.push.service.PushManager;
import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.DialogCallback;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.User;

class LogoutConfirmCallback implements DialogCallback {
    final LogoutClickListener parent;

    LogoutConfirmCallback(LogoutClickListener parent) {
        this.parent = parent;
    }

    /**
     * Session, user and token are cleared before initViews, so the rebuilt rows show the
     * logged-out state. setLoggedIn(false) is what the other listeners treat as having no
     * session.
     */
    @Override
    public void onConfirm(DialogInterface dialog) {
        UiHelper.showToast(this.parent.fragment.getActivity(), R.string.request_successfully_tip, new Object[]{"退出登录"});
        ApiClient.clearSession(this.parent.fragment.getActivity());
        SessionState.getInstance().setLoggedIn(false);
        SessionState.getInstance().setUser((User) null);
        SessionState.getInstance().setToken((String) null);
        new PushManager(this.parent.fragment.getActivity()).reset();
        // Without this reset, initViews would return at once and the logged-in labels would
        // remain.
        this.parent.fragment.initialized = false;
        this.parent.fragment.initViews();
        Intent intent = new Intent();
        intent.setClass(this.parent.fragment.getActivity(), MainActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, which returns to the existing MainActivity
        // and drops activities above it.
        intent.addFlags(67108864);
        this.parent.fragment.startActivity(intent);
        // The LOGOUT event is posted last, so subscribers see the session already cleared.
        EventBusHolder.getBus().post(new AuthStateHolder(AuthAction.LOGOUT));
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
