/*
 * Records the row tapped in the sex picker into the shared selectedSex field of
 * RegisterSexClickListener.
 */
package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

class RegisterSexChoiceListener implements DialogInterface.OnClickListener
{
    final RegisterSexClickListener listener;

    RegisterSexChoiceListener(RegisterSexClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Only non-negative positions are stored, because list rows are indexed from 0.
        if( which >= 0)
        {
            this.listener.selectedSex = which;
        }
    }
}
