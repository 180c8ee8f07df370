/*
 * Receives the user's answer, confirm or cancel, from dialogs shown by UiHelper.
 */
package com.bellenix.mallshow.util;

import android.content.DialogInterface;

public interface DialogCallback {

    public void onConfirm(DialogInterface dialog);

    public void onCancel(DialogInterface dialog);
}
