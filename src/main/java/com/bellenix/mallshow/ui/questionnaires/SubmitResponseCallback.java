/*
 * Handles the reply to a questionnaire submission for a QuestionsFragment. On success it marks the
 * fragment done and refreshes its questionnaire, questions and answers from the response data. It
 * posts the new questionnaire on the event bus and opens the rewards screen with the earned coins,
 * points, first coupon and level-up flag. On error it only shows the message.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.util.Log;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.model.QuestionnaireHolder;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.UserWrapper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.user.domain.UserQuestionnaire;

import java.util.HashMap;
import java.util.List;

class SubmitResponseCallback implements ResultListener {
    final QuestionsFragment fragment;
    SubmitResponseCallback(QuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject response) {
        Log.d(fragment.tag, JsonUtil.toJson(response));
        SessionState.getInstance().setEnabled(true);
        HashMap map = JsonUtil.convert(response.getData(),
                new HashMap<String, Object>().getClass());
        List<Coupon> coupons = null;
        UserQuestionnaire result = null;
        // These flags are set and the button disabled before any parsing, so a failed conversion
        // still leaves the fragment completed.
        fragment.userDone = true;
        fragment.submitted = true;
        fragment.markCompleted();

        if (map != null) {
            try {
                // Any exception in this block skips the remaining conversions, but the rewards
                // screen still opens with whatever was parsed so far.
                coupons = (List<Coupon>) JsonUtil.convert(map.get("coupons"), new CouponListTypeReference(this));
                result = JsonUtil.convert(map.get("userQuestionnaire"), UserQuestionnaire.class);
                if (result != null) {
                    fragment.userQuestionnaire = result;
                    if (result.getAnswers() != null) {
                        // Answers are replaced only when the server sent some; otherwise the
                        // submitted list stays.
                        fragment.answers = (result.getAnswers());
                    }
                }

                Questionnaire po = JsonUtil.convert(map.get("questionnaire"), Questionnaire.class);
                if(po != null) {
                    QuestionnaireHolder holder = new QuestionnaireHolder(po);
                    // Subscribers on the bus receive the server's updated questionnaire wrapped in
                    // a QuestionnaireHolder.
                    EventBusHolder.getBus().post(holder);
                    fragment.questionnaire = po;

                    fragment.questions = po.getQuestions();
                    fragment.adapter.setQuestions(fragment.questions);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Rewards are read from the fragment's questionnaire, so they reflect the server's copy if
        // one was parsed and the original otherwise; a missing amount counts as 0.
        int coins = 0;
        int points = 0;
        if (fragment.questionnaire != null && fragment.questionnaire.getBellenixPointsReward() != null) {
            coins = fragment.questionnaire.getBellenixPointsReward();
        }
        if (fragment.questionnaire != null && fragment.questionnaire.getMemberPointsReward() != null) {
            points = fragment.questionnaire.getMemberPointsReward();
        }
        UserWrapper wrapper = response.getCurrentUser();
        boolean isLevelUp = false;
        // Any non-null levelUp value on the current user counts as a level-up.
        if (wrapper != null && wrapper.getLevelUp() != null) {
            isLevelUp = true;
        }
        fragment.startRewardsActivity(coins, points, coupons, result, isLevelUp);
    }

    @Override
    public void onError(String errMsg) {
        // No fragment fields change on error, so the button stays enabled and the user can submit
        // again.
        UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", errMsg, null);
    }
}
