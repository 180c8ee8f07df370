package com.bellenix.mallshow.ui.account;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

/**
 * Holds the values that were sent, so labels update only once the server accepts them.
 */
class UpdateUserInfoCallback implements ResultListener {
    final SettingsFragment fragment;
    final String name;
    final int sex;
    final String birthday;

    UpdateUserInfoCallback(SettingsFragment fragment, String name, int sex, String birthday) {
        this.fragment = fragment;
        this.name = name;
        this.sex = sex;
        this.birthday = birthday;
    }

    @Override
    public void onSuccess(ResponseObject obj) {
        // Success requires code 2000 and isSuccessful. The same rules apply as in updateUserInfo:
        // an empty name or birthday, or a negative sex, leaves that label unchanged.
        if (obj.getCode() == 2000 && obj.getIsSuccessful().booleanValue()) {
            if (this.name != null && !this.name.isEmpty()) {
                this.fragment.nameText.setText(this.name);
            }

            if (this.sex >= 0) {
                String sex = this.sex == 1 ? "男" : "女";
                this.fragment.sexText.setText(sex);
            }

            if (this.birthday != null && !this.birthday.isEmpty()) {
                this.fragment.birthdayText.setText(this.birthday);
            }
        } else {
            // On rejection, the server message is shown and all labels keep their old text.
            UiHelper.showConfirmDialog(this.fragment.getActivity(), null, "提示", obj.getMessage(), null);
        }

    }

    @Override
    public void onError(String result) {
        UiHelper.showConfirmDialog(this.fragment.getActivity(), null, "提示", result, null);

    }
}
