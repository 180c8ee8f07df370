/*
 * Handles the server's reply to a questionnaire request. On success it pulls the questionnaire and
 * the user's earlier answers out of the response data, stores the questionnaire in the session
 * state, and opens QuestionnaireActivity with both as extras. On error it shows the message in a
 * dialog. Both paths first dismiss the loading indicator.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.content.Intent;
import android.os.Bundle;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.user.domain.UserQuestionnaire;

import java.util.HashMap;

final class QuestionnaireCallback implements ResultListener {
    final BaseActivity activity;
    QuestionnaireCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseObject response) {
        UiHelper.dismissLoading();
        // The data becomes a raw map first so that its two entries can be converted separately; a
        // null map leaves both values null and nothing opens.
        HashMap map = JsonUtil.convert(response.getData(), new HashMap<String, Object>().getClass());
        Questionnaire questionnaire = null;
        UserQuestionnaire userQuestionnaire = null;
        if (map != null) {
            // A conversion failure is only printed: if it hits the questionnaire, nothing opens;
            // if only the user questionnaire fails, the screen still opens without it.
            try {
                questionnaire = JsonUtil.convert(map.get("questionnaire"), Questionnaire.class);
                userQuestionnaire = JsonUtil.convert(map.get("userQuestionnaire"), UserQuestionnaire.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (questionnaire != null) {
            SessionState.getInstance().setQuestionnaire(questionnaire);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ExtraKey.QUESTIONNAIRE.getKey(), questionnaire);
            // This value may be null, and it goes into the bundle anyway.
            bundle.putSerializable(ExtraKey.USER_QUESTIONNAIRE.getKey(), userQuestionnaire);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(activity, QuestionnaireActivity.class);
            // The request code 1003 lets the activity recognise this result in its result handler.
            activity.startActivityForResult(intent, 1003);
        }
    }

    @Override
    public void onError(String errMsg) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(activity, null, "提示", errMsg, null);
    }
}
