package com.bellenix.mallshow.ui.account;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class UserInfoCallback implements ResultListener {
    final SettingsFragment fragment;

    UserInfoCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject obj) {
        // Labels are refreshed from SessionState, not from obj. Responses without code 2000 and
        // success are ignored with no message.
        if (obj.getCode() == 2000 && obj.getIsSuccessful().booleanValue()) {
            //此处更新mine界面数据
            this.fragment.refreshUserInfo();
            this.fragment.refreshVersionText();
        }
    }

    @Override
    public void onError(String result) {
        UiHelper.showConfirmDialog(this.fragment.getActivity(), null, "提示", result, null);
    }
}
