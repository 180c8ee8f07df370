/*
 * Builds an order-info string from the fixed AliPay merchant settings and the order's number,
 * subject, body and final price. It runs the SDK's PayTask on a background thread, then reads
 * resultStatus from the returned text on the UI thread. Paid or pending hands control to the
 * PaymentCallback; any other status closes the loading indicator and shows a failure toast.
 */
package com.bellenix.mallshow.payment.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bellenix.mallshow.payment.PaymentCallback;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.AliPay;
import com.bellenix.user.domain.Order;

/**
 * Pays an order through the Alipay app; a paid (9000) or pending (8000) answer goes on to the
 * callback, which verifies the order with the server.
 */
public class AlipayPayment {

    Activity activity;
    PaymentCallback callback;
    /**
     * The partner, seller and notify URL here go into every order string that buildOrderInfo
     * produces.
     */
    AliPay aliPay = new AliPay("YOUR_ALIPAY_PARTNER_ID", "merchant@payments.example", null, null,
            "http://m.shop.example/mall/pay/alipayNotify");

    public AlipayPayment(Activity activity, PaymentCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Each value is wrapped in double quotes and pairs are joined with &, for example
     * partner="…"&seller_id="…"&out_trade_no="…". The values are inserted as they are, with no
     * escaping.
     */
    String buildOrderInfo(Order order) {
        return "partner=\"" + aliPay.getPartner() + "\""
                + "&seller_id=\"" + aliPay.getSeller() + "\""
                + "&out_trade_no=\"" + order.getOrderNo() + "\""
                + "&subject=\"" + order.getSubject() + "\""
                + "&body=\"" + order.getBody() + "\""
                + "&total_fee=\"" + order.getFinalPrice() + "\""
                + "&notify_url=\"" + aliPay.getNotifyUrl() + "\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
    }

    /**
     * Finds the text between "resultStatus={" and the next "}". For "resultStatus={9000};memo={}"
     * it returns "9000"; for a null result or text without the marker it returns an empty string,
     * which matches neither success code.
     */
    static String getResultStatus(String result) {
        int start = result == null ? -1 : result.indexOf("resultStatus={");
        if (start < 0) {
            return "";
        }
        start += "resultStatus={".length();
        return result.substring(start, result.indexOf("}", start));
    }

    public void pay(Order order) {
        final String orderInfo = buildOrderInfo(order);
        // PayTask.pay blocks until the Alipay flow returns, so it runs in doInBackground.
        // onPostExecute then gets the result back on the UI thread, where toasts and the callback
        // can touch views.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return new PayTask(activity).pay(orderInfo, true);
            }

            @Override
            protected void onPostExecute(String result) {
                String status = getResultStatus(result);
                // Only "9000" and "8000" reach the callback; an empty status from getResultStatus
                // falls to the failure branch.
                if ("9000".equals(status) || "8000".equals(status)) {
                    callback.onPay();
                } else {
                    // The loading indicator is dismissed here only on failure; on the success path
                    // the callback takes over.
                    UiHelper.dismissLoading();
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
