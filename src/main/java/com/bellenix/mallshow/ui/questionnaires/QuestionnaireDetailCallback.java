/*
 * Handles the reply to the single-questionnaire request. The response data is read as a map that
 * holds the questionnaire and the user's record of it. When a questionnaire is present, the
 * questionnaire activity is opened through the fragment. Both outcomes close the shared loading
 * indicator that the fragment showed before sending the request.
 */
package com.bellenix.mallshow.ui.questionnaires;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.user.domain.UserQuestionnaire;

import java.util.HashMap;

class QuestionnaireDetailCallback implements ResultListener {
    final QuestionnaireListFragment fragment;

    QuestionnaireDetailCallback(QuestionnaireListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject data) {
        Questionnaire questionnaire = null;
        UserQuestionnaire userQuestionnaire = null;
        // This map conversion runs outside the try block, so only the two inner conversions are
        // guarded; a null map skips them and nothing opens.
        HashMap map = (HashMap) JsonUtil.convert(data.getData(), new HashMap().getClass());
        // A conversion failure is printed and leaves the values null, so nothing opens and the
        // loading indicator closes.
        // userQuestionnaire may be null while the questionnaire still opens.
        try{
            if (map != null) {
                questionnaire = JsonUtil.convert(map.get("questionnaire"), Questionnaire.class);
                userQuestionnaire = JsonUtil.convert(map.get("userQuestionnaire"), UserQuestionnaire.class);
            }

        } catch(Exception e){
            e.printStackTrace();
        }
        if (questionnaire != null){
            fragment.openQuestionnaire(questionnaire, userQuestionnaire);
        }
        UiHelper.dismissLoading();
    }

    @Override
    public void onError(String errorMessage) {
        // The indicator is closed before the dialog appears, matching the showLoading call made in
        // loadUserQuestionnaire.
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(fragment.context, null, "提示", errorMessage, null);
    }
}
