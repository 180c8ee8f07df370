package com.bellenix.mallshow.widgets;

import android.app.Dialog;
import android.content.Context;

import com.bellenix.mallshow.R;

/**
 * Dialog that shows a coupon just won; CouponDialogBuilder fills it.
 */
public class CouponDialog extends Dialog {

    public CouponDialog(Context context) {
        super(context, R.style.CustomDialog);
    }
}
