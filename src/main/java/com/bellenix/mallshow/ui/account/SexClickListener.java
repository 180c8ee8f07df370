package com.bellenix.mallshow.ui.account;

import android.app.AlertDialog;
import android.view.View;

class SexClickListener implements View.OnClickListener {
    final SettingsFragment fragment;
    /**
     * This is an index into {"女","男"}, and it is also the sex code sent to the server.
     */
    int selectedIndex = 0;

    SexClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Preselects the choice from the shown label. Any other text, such as 点击修改, keeps the
        // previous index, which starts at 0.
        String sex = this.fragment.sexText.getText().toString();
        System.out.println("sexEditText");
        if (sex.equals("女")) {
            this.selectedIndex = 0;
        } else if (sex.equals("男")) {
            this.selectedIndex = 1;
        }

        AlertDialog.Builder ad = new AlertDialog.Builder(this.fragment.getActivity());
        ad.setTitle("选择性别");
        String[] sexes = new String[]{"女", "男"};
        ad.setSingleChoiceItems(sexes, this.selectedIndex, new SexChoiceListener(this));
        // The current label is captured so that confirm can skip the request when the choice is
        // unchanged.
        ad.setPositiveButton("确定", new SexConfirmListener(this, sex, sexes));
        ad.setNegativeButton("取消", new SexCancelListener(this));
        ad.show();
    }
}
