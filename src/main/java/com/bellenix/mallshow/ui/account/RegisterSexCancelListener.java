/*
 * Cancel button of the sex picker dialog. It has no action, so the shown sex stays as it was.
 */
package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

class RegisterSexCancelListener implements DialogInterface.OnClickListener
{
    final RegisterSexClickListener listener;

    RegisterSexCancelListener(RegisterSexClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
