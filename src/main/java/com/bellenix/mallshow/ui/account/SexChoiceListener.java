package com.bellenix.mallshow.ui.account;

import android.content.DialogInterface;

class SexChoiceListener implements DialogInterface.OnClickListener {
    final SexClickListener parent;

    SexChoiceListener(SexClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Negative values are ignored, so the last valid selection is kept.
        if (which >= 0) {
            this.parent.selectedIndex = which;
        }

    }
}
