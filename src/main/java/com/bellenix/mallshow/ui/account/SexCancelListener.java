package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

class SexCancelListener implements DialogInterface.OnClickListener {
    final SexClickListener parent;

    SexCancelListener(SexClickListener parent) {
        this.parent = parent;
    }

    /**
     * Cancel sends nothing, but the selected index is still kept.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
