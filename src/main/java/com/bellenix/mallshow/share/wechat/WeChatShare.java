/*
 * Shares a webpage link to WeChat chats or the timeline through the WeChat SDK and reports the
 * outcome to a ShareCallback. The constructor creates and registers the API client, then registers
 * a ShareReceiver on the activity. The result broadcast reaches onShareResult, which calls the
 * callback and then unregisters the receiver. Failures while building or sending a request are
 * reported the same way, with ERR_SENT_FAILED.
 */
package com.bellenix.mallshow.share.wechat;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.bellenix.mallshow.share.ShareCallback;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShare {

    private IWXAPI api = null;
    private Activity activity;
    private ShareCallback callback;

    private ShareReceiver receiver;

    public WeChatShare(Activity activity, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;

        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // register a receiver
        registerShareReceiver();
    }

    /**
     * Builds a request id from a prefix and the current millis, for example "webpage" followed by
     * the millis, or just the millis when type is null.
     */
    private String createTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System
                .currentTimeMillis());
    }

    private void registerShareReceiver() {
        receiver = new ShareReceiver(this);
        IntentFilter intentFilter = new IntentFilter("com.bellenix.mallshow.ACTION_WECHAT_SHARE");
        // The receiver is registered only here, so once onShareResult has unregistered it, this
        // instance hears no further result broadcasts.
        activity.registerReceiver(receiver, intentFilter);
    }

    /**
     * Repeat calls do nothing, because receiver is set to null after the first call.
     */
    public void unregisterShareReceiver() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void onShareResult(int errCode) {
        callback.onResult(errCode);

        unregisterShareReceiver();
    }

    /**
     * The timeline choice needs isTimelineSupported; when that is false, a toast is shown, the
     * receiver is removed and the method returns without calling the callback.
     */
    public void shareWebpage(boolean isTimeline, String webpageUrl, String title, String description,
            Bitmap bitmap) {
        try {
            // WebPage Object
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            // wrap message
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            msg.setThumbImage(bitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransaction("webpage");
            req.message = msg;
            // share to friend or timeline
            if (!isTimeline) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                if (isTimelineSupported()) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    Toast.makeText(activity, "您的微信版本不支持分享到朋友圈", Toast.LENGTH_SHORT)
                            .show();
                    unregisterShareReceiver();
                    return;
                }
            }
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending the request is reported as ERR_SENT_FAILED,
            // and onShareResult then also unregisters the receiver.
            onShareResult(BaseResp.ErrCode.ERR_SENT_FAILED);
        }
    }

    /**
     * Verify whether timeline share is supported
     *
     * @return true if supported, otherwise false
     */
    public boolean isTimelineSupported() {
        // lowest WeChat API level that supports timeline sharing
        return api.getWXAppSupportAPI() >= 553779201;
    }
}
