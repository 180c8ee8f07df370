/*
 * Completes a request that fetches one retail and opens RetailDetailActivity for it. The response
 * data is converted to a Retail, stored in SessionState and added to the extras under
 * ExtraKey.RETAIL. When the extras ask for a tip, a confirmation dialog comes first, worded by the
 * push notification's message type, and StartIntentDialogListener starts the activity on confirm.
 * Otherwise the activity starts at once.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.Intent;
import android.os.Bundle;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Retail;

final class RetailDetailOpenCallback implements ResultListener {
    final Bundle extras;
    final BaseActivity activity;

    RetailDetailOpenCallback(Bundle extras, BaseActivity a) {
        this.extras = extras;
        this.activity = a;
    }

    @Override
    public void onSuccess(ResponseObject resp) {
        UiHelper.dismissLoading();
        Retail retail = JsonUtil.convert(resp.getData(), Retail.class);
        // If conversion yields null, nothing further happens: no navigation and no message, with
        // the loading indicator already dismissed.
        if (retail != null) {
            SessionState.getInstance().setRetail(retail);
            Bundle newExtras;
            if (this.extras == null) {
                newExtras = new Bundle();
            } else {
                // The given bundle is written into, not copied, so the caller's extras also gain
                // the retail entry.
                newExtras = this.extras;
            }
            newExtras.putSerializable(ExtraKey.RETAIL.getKey(), retail);
            Intent intent = new Intent();
            intent.putExtras(newExtras);
            intent.setClass(this.activity, RetailDetailActivity.class);
            // showTip defaults to false, so extras without that key, and null extras, open the
            // detail directly.
            if (newExtras.getBoolean("showTip", false)) {

                // 根据不同的消息内容匹配不同的提示内容
                MessageTypeEnum type = MessageTypeEnum.NEW_RETAIL;
                // Without a notification in the extras, the type stays NEW_RETAIL, giving the
                // mall-and-retail wording.
                PushNotification notification = (PushNotification) newExtras.getSerializable(ExtraKey.PUSH_NOTIFICATION.getKey());
                if (notification != null) {
                    type = MessageTypeEnum.getByCode(notification.getType());
                }
                String tip = "确认前往【" + retail.getMallName() + "】的【" + retail.getName() + "】么?";
                // Example: a notification whose type maps to SHAKE_RETAIL gets the shake-page tip.
                // A type matching none of the three branches keeps the default mall-and-retail tip
                // set just above.
                if (type == MessageTypeEnum.SHAKE_RETAIL) {
                    tip = "确认前往【" + retail.getName() + "】的摇一摇页面么?";
                } else if (type == MessageTypeEnum.NEW_QUESTIONNAIRE) {
                    tip = "确认前往【" + retail.getName() + "】的问卷页面么?";
                } else if (type == MessageTypeEnum.NEW_RETAIL) {
                    tip = "确认前往【" + retail.getMallName() + "】的【" + retail.getName() + "】么?";
                }
                UiHelper.showConfirmCancelDialog(this.activity,
                        new StartIntentDialogListener(this, intent), "确认", tip, "确认", "取消");
            } else {
                this.activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(this.activity, null, "提示", error, null);
    }
}
