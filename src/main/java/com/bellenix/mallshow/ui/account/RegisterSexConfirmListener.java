/*
 * OK button of the sex picker. It writes the option at the shared selectedSex index into the
 * registration screen's sex text view; for example, index 1 shows female.
 */
package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

class RegisterSexConfirmListener implements DialogInterface.OnClickListener
{
    final RegisterSexClickListener listener;
    final String[] sexList;

    RegisterSexConfirmListener(RegisterSexClickListener listener, String[] sexList)
    {
        this.listener = listener;
        this.sexList = sexList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.listener.activity.sexTextView.setText(sexList[this.listener.selectedSex]);
    }
}
