package com.bellenix.mallshow.widgets;

import android.app.Dialog;
import android.content.Context;

import com.bellenix.mallshow.R;

/**
 * Dialog in the app's own look (no window title, its own card background); AlertDialogBuilder
 * fills it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }
}
