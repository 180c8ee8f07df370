/*
 * Runs the unified-order prepay call off the main thread for a WechatPay instance. doInBackground
 * builds the signed XML with buildUnifiedOrder, posts it through WechatHttpClient and parses the
 * reply into a map. onPostExecute runs on the UI thread and has two outcomes. If no prepay_id came
 * back, it ends the payment. Otherwise it stores the result on the payment, then builds and sends
 * the client pay request, in that order. Cancelling the task also ends the payment.
 */
package com.bellenix.mallshow.payment.wechat;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Map;

/**
 * Async task to handle a prepay action
 */
class PrepayTask extends AsyncTask<Void, Void, Map<String, String>> {
    final WechatPay payment;

    PrepayTask(WechatPay payment) {
        this.payment = payment;
    }

    @Override
    protected Map<String, String> doInBackground(Void... params) {
        return requestPrepay(params);
    }

    protected Map<String, String> requestPrepay(Void... params) {
        String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
        String entity = payment.buildUnifiedOrder();
        Log.e("orion", entity);

        byte[] buf = WechatHttpClient.post(url, entity);
        // A null body from the post yields a null map, which onPrepayReceived treats as failure.
        if (buf == null) {
            return null;
        }
        String content = new String(buf);
        Log.e("orion", content);
        Map<String,String> xml= payment.parseXmlResponse(content);
        return xml;
    }

    @SuppressWarnings("unused")
    @Override
    protected void onPostExecute(Map<String, String> result) {
        onPrepayReceived(result);
    }

    protected void onPrepayReceived(Map<String, String> result) {
        // A missing result or prepay_id ends the flow through onPaymentDone, which unregisters the
        // receiver and reports to the callback.
        if (result == null || result.get("prepay_id") == null) {
            payment.onPaymentDone();
            return;
        }
        payment.signLog.append("prepay_id\n"+result.get("prepay_id")+"\n\n");
        // prepayResult must be set before buildPayRequest, because that method reads prepay_id
        // from it.
        payment.prepayResult = result;
        payment.buildPayRequest();
        payment.sendPayRequest();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onCancelled() {
        payment.onPaymentDone();
        super.onCancelled();
    }

}
