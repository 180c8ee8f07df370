/*
 * Drives a WeChat app payment for an order. startPay registers a broadcast receiver for the pay
 * result action, stores the order, shows a loading indicator and runs PrepayTask. PrepayTask calls
 * buildUnifiedOrder and parseXmlResponse, then buildPayRequest and sendPayRequest, which hand a
 * signed PayReq to the WeChat SDK. Both the unified order and the pay request are signed the same
 * way: name=value pairs are joined with '&', key=... is appended, and the result goes through
 * DigestUtil.hexDigest and is upper-cased. onPaymentDone unregisters the receiver, hides the
 * loading indicator and notifies the callback, so it expects registerPayReceiver to have run
 * first.
 */
package com.bellenix.mallshow.payment.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.bellenix.mallshow.AppConfig;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.payment.PaymentCallback;
import com.bellenix.user.domain.Order;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class WechatPay {

    private static final String TAG = WechatPay.class.getSimpleName();
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();
    /**
     * Intent action used for the filter in registerPayReceiver.
     */
    public static String payAction = "com.bellenix.mallshow.ACTION_WECHAT_PAY";

    Activity activity;
    PaymentCallback callback;

    IWXAPI wxApi = null;
    PayReq payReq;
    /**
     * Accumulates the prepay_id, the pay-request signing string and the resulting sign, appended
     * by PrepayTask and the signing helpers; nothing in this class clears it.
     */
    StringBuffer signLog;

    /**
     * Non-null exactly while a receiver is registered: registerPayReceiver skips registration when
     * it is set, and onPaymentDone resets it.
     */
    private PayResultReceiver payResultReceiver;

    /**
     * Parsed unified-order reply, set by PrepayTask before buildPayRequest reads prepay_id from
     * it.
     */
    Map<String, String> prepayResult;
    /**
     * Set by startPay; buildUnifiedOrder reads the subject, order number and final price from it
     * on the background thread.
     */
    Order order;

    public WechatPay(final Activity activity, PaymentCallback callback) {
        this.activity = activity;
        this.callback = callback;

        payReq = new PayReq();
        signLog = new StringBuffer();

        // The SDK handle is created with a null app id; the id is supplied through registerApp
        // right after, and again before each send.
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /*-----------------------------------------------------------------------------
     *-----------------------------------------------------------------------------
     * Helpers
     *-----------------------------------------------------------------------------
     *-----------------------------------------------------------------------------*/
    private String signParams(List<NameValuePair> formParams) {
        // Appends name=value& for each pair in list order, then key=..., so the caller controls
        // the order the signature covers; for example [(a,1),(b,2)] becomes a=1&b=2&key=... before
        // hashing.
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < formParams.size(); i++) {
            strBuilder.append(formParams.get(i).getName());
            strBuilder.append('=');
            strBuilder.append(formParams.get(i).getValue());
            strBuilder.append('&');
        }
        strBuilder.append("key=");
        strBuilder.append("YOUR_WECHAT_API_KEY");

        // Takes the default-charset bytes of the signing string, passes them through
        // DigestUtil.hexDigest and upper-cases the hex.
        String result = DigestUtil.hexDigest(strBuilder.toString().getBytes()).toUpperCase();
        Log.e("orion", result);
        return result;
    }

    /**
     * Builds the same signing string and hash as signParams, but also records the signing string
     * in signLog before hashing.
     */
    private String signParamsForLog(List<NameValuePair> formParams) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < formParams.size(); i++) {
            strBuilder.append(formParams.get(i).getName());
            strBuilder.append('=');
            strBuilder.append(formParams.get(i).getValue());
            strBuilder.append('&');
        }
        strBuilder.append("key=");
        strBuilder.append("YOUR_WECHAT_API_KEY");
        signLog.append("sign str\n" + strBuilder.toString() + "\n\n");
        String result = DigestUtil.hexDigest(strBuilder.toString().getBytes()).toUpperCase();
        Log.e("orion", result);
        return result;
    }

    private String toXml(List<NameValuePair> formParams) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("<xml>");
        for (int i = 0; i < formParams.size(); i++) {
            // Each pair becomes an element named after the pair, holding its HTML-escaped value,
            // so '<' or '&' in a value cannot break the document. Names are inserted unescaped. A
            // null value becomes the text "null" through String.valueOf.
            strBuilder.append("<" + formParams.get(i).getName() + ">");
            strBuilder.append(TextUtils.htmlEncode(String.valueOf(formParams.get(i).getValue())));
            strBuilder.append("</" + formParams.get(i).getName() + ">");
        }
        strBuilder.append("</xml>");
        Log.e("orion", strBuilder.toString());
        return strBuilder.toString();
    }

    /**
     * Registers at most once: a second call while a receiver is registered does nothing.
     */
    private void registerPayReceiver() {
        if (payResultReceiver != null) {
            return;
        }
        payResultReceiver = new PayResultReceiver(this);
        IntentFilter intentFilter = new IntentFilter(payAction);
        activity.registerReceiver(payResultReceiver, intentFilter);
    }

    private boolean isWeChatAvailable() {
        // Requires the SDK handle, an installed WeChat app and a WeChat version that supports the
        // API.
        return wxApi != null && wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
    }

    private String generateNonceStr() {
        // Draws 16 fresh random bytes per call and passes them through DigestUtil.hexDigest, so
        // each call gives a new nonce string.
        byte[] nonceBytes = new byte[16];
        NONCE_RANDOM.nextBytes(nonceBytes);
        return DigestUtil.hexDigest(nonceBytes);
    }

    private long currentTimeSeconds() {
        // Truncates to whole seconds; for example 1700000000999 ms gives 1700000000.
        return System.currentTimeMillis() / 1000;
    }

    /*-----------------------------------------------------------------------------
     *-----------------------------------------------------------------------------
     * Helper functions to assemble the unified order: POST
     *
     * https://api.mch.weixin.qq.com/pay/unifiedorder
     *-----------------------------------------------------------------------------
     *-----------------------------------------------------------------------------*/
    final String buildUnifiedOrder() {
        String xmlEntity;
        StringBuffer strBuffer = new StringBuffer();
        try {
            String nonceStr = generateNonceStr();
            strBuffer.append("</xml>");

            // Pairs are added in ascending name order, and signParams keeps that order because it
            // walks the list as given. sign is appended only after signing, so it is not part of
            // its own input.
            List<NameValuePair> formParams = new LinkedList<NameValuePair>();
            formParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
            formParams.add(new BasicNameValuePair("body", order.getSubject()));
            // Uses AppConfig.deviceId when it is non-empty, otherwise the fallback id, each
            // suffixed with -ANDROID.
            String deviceInfo = AppConfig.deviceId != null && !AppConfig.deviceId.isEmpty() ? AppConfig.deviceId+"-ANDROID" : AppConfig.fallbackDeviceId+"-ANDROID";
            formParams.add(new BasicNameValuePair("device_info", deviceInfo));
            formParams.add(new BasicNameValuePair("mch_id", "YOUR_WECHAT_MCH_ID"));
            formParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            formParams.add(new BasicNameValuePair("notify_url", "http://m.shop.example/mall/pay/wechatNotify"));
            formParams.add(new BasicNameValuePair("out_trade_no", order.getOrderNo()));
            formParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            // Converts the float price to cents by multiplying by 100 and rounding; for example
            // 12.34 gives 1234. Math.round rather than a cast keeps a product that lands slightly
            // below a whole number from losing a cent.
            float price = order.getFinalPrice() * 100;
            int amountInCents = Math.round(price);
            formParams.add(new BasicNameValuePair("total_fee", "" + amountInCents));
            formParams.add(new BasicNameValuePair("trade_type", "APP"));

            String sign = signParams(formParams);
            formParams.add(new BasicNameValuePair("sign", sign));

            xmlEntity = toXml(formParams);
            // Re-decodes the UTF-8 bytes as ISO-8859-1, so the string holds one char per UTF-8
            // byte; encoding it back as ISO-8859-1 reproduces the UTF-8 bytes exactly, for example
            // a three-byte character becomes three chars.
            xmlEntity = new String(xmlEntity.getBytes("utf-8"), "ISO8859-1");
            return xmlEntity;
        } catch (Exception e) {
            UiHelper.dismissLoading();
            Log.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
            return null;
        }
    }

    /*-----------------------------------------------------------------------------
     *-----------------------------------------------------------------------------
     * Helper functions to assemble and send the pay request
     *
     *-----------------------------------------------------------------------------
     *-----------------------------------------------------------------------------*/
    final void buildPayRequest() {
        // Fills the PayReq handed to the WeChat app and requires prepayResult from PrepayTask. A
        // fresh nonce and timestamp are drawn here, separate from the unified order's nonce.
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = "YOUR_WECHAT_MCH_ID";
        payReq.prepayId = prepayResult.get("prepay_id");
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = generateNonceStr();
        payReq.timeStamp = String.valueOf(currentTimeSeconds());

        // generate sign
        List<NameValuePair> formParams = new LinkedList<NameValuePair>();
        // Signing uses the lower-case wire names (noncestr, partnerid, prepayid) in ascending
        // order, not the PayReq field names; changing either the order or the names changes the
        // sign.
        formParams.add(new BasicNameValuePair("appid", payReq.appId));
        formParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        formParams.add(new BasicNameValuePair("package", payReq.packageValue));
        formParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        formParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        formParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
        payReq.sign = signParamsForLog(formParams);

        signLog.append("sign\n" + payReq.sign + "\n\n");

        Log.e("orion", formParams.toString());
    }

    final void sendPayRequest() {
        // Hides the loading indicator before sendReq switches to the WeChat app; the pay outcome
        // is not read in this method.
        UiHelper.dismissLoading();
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(payReq);
    }

    /**
     * Parses a flat XML response into a map of element name to text.
     * @param result the XML response
     * @return the parsed map, or null if parsing failed
     */
    public Map<String, String> parseXmlResponse(String result) {
        // Parsing is flat. Every start tag except the root xml puts its name and nextText into the
        // map, so a repeated element keeps its last value. A nested element makes nextText throw,
        // and the method then returns null.
        try {
            Map<String, String> response = new HashMap<String, String>();
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(new StringReader(result));
            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String node = xmlParser.getName();
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (!"xml".equals(node)) {
                        response.put(node, xmlParser.nextText());
                    }
                    break;
                }
                // After nextText the parser sits on the end tag, so next() moves past it.
                eventType = xmlParser.next();
            }
            return response;
        } catch (Exception e) {
            UiHelper.dismissLoading();
            Log.e("orion", e.toString());
        }
        return null;
    }

    /*-----------------------------------------------------------------------------
     *-----------------------------------------------------------------------------
     * Call backs
     *-----------------------------------------------------------------------------
     *-----------------------------------------------------------------------------*/
    // handle call back
    public void onPaymentDone() {
        // Requires a registered receiver, because unregisterReceiver throws
        // IllegalArgumentException for one that is not registered. Clearing the field afterwards
        // lets a later startPay register again.
        activity.unregisterReceiver(payResultReceiver);
        payResultReceiver = null;
        UiHelper.dismissLoading();

        callback.onPay();
    }

    public void startPay(Order order) {
        // A null order does nothing: no receiver is registered and no loading indicator is shown.
        if (order != null) {
            registerPayReceiver();
            // The order is stored before the task starts because buildUnifiedOrder reads it on the
            // background thread.
            this.order = order;
            UiHelper.showLoading((Context) activity);
            new PrepayTask(this).execute();
        }
    }

    public boolean checkWeChatInstalled() {
        // When WeChat is missing or does not support the API, shows both a confirm dialog and a
        // toast and returns false, which lets a caller skip startPay.
        if (!isWeChatAvailable()) {
            UiHelper.showConfirmDialog(activity, null, "提示", "亲， 请先确认微信已安装了哦！", "确认");
            Toast.makeText(activity, "亲， 微信支付需先安装微信哦！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
}
