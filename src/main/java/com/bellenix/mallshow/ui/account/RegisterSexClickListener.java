/*
 * Opens a single-choice dialog to pick the sex on the registration screen. Its listeners share
 * state through selectedSex: RegisterSexChoiceListener updates it on each tap, and
 * RegisterSexConfirmListener reads it on OK to fill the text view.
 */
package com.bellenix.mallshow.ui.account;

import android.app.AlertDialog;
import android.view.View;

class RegisterSexClickListener implements View.OnClickListener
{
    final RegisterActivity activity;
    /**
     * Index into the dialog's option array, where 0 is male and 1 is female.
     */
    int selectedSex;

    RegisterSexClickListener(RegisterActivity activity)
    {
        this.activity = activity;
        this.selectedSex = 0;
    }

    @Override
    public void onClick(View v)
    {
        System.out.println("sexEditText");

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("选择性别");
        String[] sexList = new String[] { "男", "女" };
        // The index is reset on every open to match the preselected row 0, so OK without a tap
        // yields male.
        this.selectedSex = 0;
        builder.setSingleChoiceItems(sexList, 0, new RegisterSexChoiceListener(this));
        builder.setPositiveButton("确定", new RegisterSexConfirmListener(this, sexList));
        builder.setNegativeButton("取消", new RegisterSexCancelListener(this));
        builder.show();
    }
}
