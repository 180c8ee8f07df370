package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

class SexConfirmListener implements DialogInterface.OnClickListener {
    final SexClickListener parent;
    final String sexValue;
    final String[] options;

    SexConfirmListener(SexClickListener parent, String sex, String[] options) {
        this.parent = parent;
        this.sexValue = sex;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A request is sent only when the choice differs from the label. Name and birthday are
        // passed empty, so they are left out.
        if (!this.sexValue.equals(this.options[this.parent.selectedIndex])) {
            this.parent.fragment.updateUserInfo("", this.parent.selectedIndex, "");
        }
    }
}
