/*
 * Forwards WeChat share results to a WeChatShare: when the share-result broadcast arrives, it
 * reads errCode and passes it to onShareResult.
 */
package com.bellenix.mallshow.share.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <p>
 * Broadcast receiver for listening to the WeChat share result broadcast.
 * </p>
 *
 */
public class ShareReceiver extends BroadcastReceiver {
    WeChatShare share;

    public ShareReceiver(WeChatShare share) {
        this.share = share;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.bellenix.mallshow.ACTION_WECHAT_SHARE")) {
            // A missing errCode extra reads as 0.
            int errCode = intent.getIntExtra("errCode", 0);
            share.onShareResult(errCode);
        }
    }
}
