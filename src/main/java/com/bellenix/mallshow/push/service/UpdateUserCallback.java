/*
 * Handles the updateXMPPUser API result. On success it converts the response data to a
 * PushNotification. When that carries a uid, it saves the uid as username in the service
 * preferences, commits synchronously, then calls XmppManager.login. Errors are only logged.
 */
package com.bellenix.mallshow.push.service;

import android.content.SharedPreferences;
import android.util.Log;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;

/**
 *  Callbacks for updateUser task.
 *
 */
class UpdateUserCallback implements ResultListener {

    final UpdateUserRunnable parentTask;

    UpdateUserCallback(UpdateUserRunnable parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onSuccess(ResponseObject responseObject) {
        PushNotification pushNotification = (PushNotification) JsonUtil.convert(responseObject.getData(), new PushNotification().getClass());
        Log.d(parentTask.service.tag, "updateXMPPUserPath");
        if (pushNotification != null) {
            Log.d(parentTask.service.tag, "pushNotification is not null");
            String uid = pushNotification.getUid();
            Log.d(parentTask.service.tag, "uid"+uid);
            // Without a uid nothing is stored and no login is attempted.
            if (uid != null) {
                SharedPreferences.Editor editor = parentTask.service.prefs.edit();
                editor.putString("username", uid);
                editor.commit();
                parentTask.service.connection.login();
            }
        }
    }

    @Override
    public void onError(String message) {
        Log.e(parentTask.service.tag, message);
    }
}
