/*
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay mobile SDK, which no package registry
 * serves. It pays nothing: pay() answers "unpaid" (resultStatus 6001, cancelled) unless a test has
 * called setPaid(true), then it answers 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** Test hook of this stand-in: the answer the next pay() calls give. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
