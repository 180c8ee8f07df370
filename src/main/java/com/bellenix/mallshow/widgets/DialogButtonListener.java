package com.bellenix.mallshow.widgets;

import android.content.DialogInterface;
import android.view.View;

/**
 * Passes a click on a dialog's button view to its DialogInterface listener, with the button's
 * which value (BUTTON_POSITIVE, BUTTON_NEGATIVE).
 */
class DialogButtonListener implements View.OnClickListener {

    final DialogInterface dialog;
    final DialogInterface.OnClickListener listener;
    final int which;

    DialogButtonListener(DialogInterface dialog, DialogInterface.OnClickListener listener, int which) {
        this.dialog = dialog;
        this.listener = listener;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(dialog, which);
    }
}
