/*
 * On success, marks the message read locally and redraws the list. Failures are ignored, so the
 * message stays unread and the next tap sends the request again.
 */
package com.bellenix.mallshow.ui.message;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.user.domain.Message;

class MarkReadCallback implements ResultListener {
    final Messages2Fragment fragment;
    final Message message;
    MarkReadCallback(Messages2Fragment fragment, Message message){
        this.fragment = fragment;
        this.message = message;
    }
    @Override
    public void onSuccess(ResponseObject responseObject) {
        this.message.setIsRead(true);
        fragment.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(String errorMessage) {
        //这里可以不提示用户
    }
}
