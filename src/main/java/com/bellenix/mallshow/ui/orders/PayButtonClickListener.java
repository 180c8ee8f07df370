/*
 * Handles the pay button on the order detail screen. It first blocks a deduction coupon whose
 * spending threshold exceeds the original price, then asks for confirmation. Cash payments get a
 * warning that no rewards are earned. Other methods require a positive real amount and show the
 * payee name and amount. Confirming either dialog submits the order.
 */
package com.bellenix.mallshow.ui.orders;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bellenix.enums.CouponTypeEnum;
import com.bellenix.enums.PayMethodEnum;
import com.bellenix.mallshow.util.UiHelper;

class PayButtonClickListener implements View.OnClickListener {
    final OrderDetailFragment fragment;

    PayButtonClickListener(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.d(this.fragment.logTag, "fragment_pay_button_pay onClick");
        if (this.fragment.moneyEdit == null || TextUtils.isEmpty(this.fragment.moneyEdit.getText())) {
            this.fragment.moneyEdit.setText("0");
        }
        // The threshold check applies only to a deduction coupon with both deduction money and a
        // pay limit set. For example, a limit of 100 with an original price of 80 stops here with
        // a hint.
        if (!(this.fragment.selectedCoupon == null || this.fragment.selectedCoupon.getCouponType() == null || this.fragment.selectedCoupon.getCouponType().intValue() != CouponTypeEnum.DEDUCTION.getCode().intValue() || this.fragment.selectedCoupon.getDeductionMoney() == null || this.fragment.selectedCoupon.getPayAmountLimit() == null)) {
            if (this.fragment.selectedCoupon.getPayAmountLimit() > this.fragment.originalPrice) {
                UiHelper.showConfirmDialog(this.fragment.getActivity(), null, "提示", "支付金额大于" + this.fragment.selectedCoupon.getPayAmountLimit() + "元才能使用该优惠券哦!", "确认");
                return;
            }
        }
        if (this.fragment.payMethod == PayMethodEnum.CASH_PAY.getCode().intValue()) {
            String title = "确认现金支付？";
            String msg = "亲，使用【现金支付】，将不会获得系统奖励哦。";
            if (this.fragment.selectedCoupon != null) {
                title = "确认使用优惠？";
                msg = "亲，【" + this.fragment.selectedCoupon.getName() + "】将被使用，请首先和服务员确认。\n使用【现金支付】，将不会获得系统奖励。";
            }
            UiHelper.showConfirmCancelDialog(this.fragment.getActivity(), new CashPayConfirmListener(this), title, msg, null, null);
        } else if (Float.valueOf(this.fragment.realMoneyText.getText().toString()).floatValue() <= 0.0f) {
            UiHelper.showConfirmDialog(this.fragment.getActivity(), null, "提示", "亲, 实际支付金额大于0才能支付哦!", null);
        } else {
            String name = "";
            // In pay mode the payee name comes from the shop; otherwise it comes from the existing
            // order. It stays empty if neither is available.
            if (this.fragment.isPayMode) {
                if (this.fragment.retail != null) {
                    name = this.fragment.retail.getName();
                }
            } else if (this.fragment.order != null) {
                name = this.fragment.order.getRetailName();
            }
            UiHelper.showConfirmCancelDialog(this.fragment.getActivity(), new PayConfirmListener(this), "确认支付?", "亲,您将要支付给 【" + name + "】 " + this.fragment.realMoneyText.getText().toString() + "元,请和商户确认金额以后再支付,避免给您造成不必要的损失.", null, null);
        }
    }
}
