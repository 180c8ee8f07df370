/*
 * Fluent builder for the coupon dialog. setUserCoupon and setOnConfirmListener only store values.
 * build reads them to inflate the layout, fill its views and wire the confirm button. Each build
 * call makes a new dialog, so one builder can produce several.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.user.domain.UserCoupon;

/**
 * Builds the won-coupon dialog: brand logo, coupon name, brand name and validity, and a button
 * that goes to the confirm listener (BUTTON_POSITIVE).
 */
public class CouponDialogBuilder {

    private final Context context;
    /**
     * build reads the name, brand name, validity and logo URL from this without a null check, so
     * it must be set before build.
     */
    private UserCoupon userCoupon;
    private DialogInterface.OnClickListener confirmListener;

    public CouponDialogBuilder(Context context) {
        this.context = context;
    }

    public CouponDialogBuilder setUserCoupon(UserCoupon userCoupon) {
        this.userCoupon = userCoupon;
        return this;
    }

    public CouponDialogBuilder setOnConfirmListener(DialogInterface.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public CouponDialog build() {
        CouponDialog dialog = new CouponDialog(context);
        // Inflated with a null parent, so no parent layout params are applied to the root view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_coupon, null);
        // A coupon without a name is shown as a plain voucher, as in the coupon lists.
        ((TextView) view.findViewById(R.id.dialog_coupon_name)).setText(
                userCoupon.getName() != null ? userCoupon.getName() : "代金券");
        ((TextView) view.findViewById(R.id.dialog_coupon_brand_name)).setText(userCoupon.getBrandName());
        ((TextView) view.findViewById(R.id.dialog_coupon_valid_time)).setText(userCoupon.getValidateTimeStr(true));
        ApiClient.displayImage2(context, (ImageView) view.findViewById(R.id.dialog_coupon_logo),
                userCoupon.getBrandLogoImageUrl(), R.drawable.product_logo_placeholder);
        // The button reports to the confirm listener as BUTTON_POSITIVE with this dialog. Nothing
        // here dismisses the dialog, so that is left to the listener.
        view.findViewById(R.id.dialog_coupon_confirm_button).setOnClickListener(
                new DialogButtonListener(dialog, confirmListener, DialogInterface.BUTTON_POSITIVE));
        dialog.setContentView(view);
        return dialog;
    }
}
