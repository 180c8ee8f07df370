/*
 * Shows a questionnaire's questions as a list, with a description, a rewards line and a footer
 * submit button. onActivityCreated reads the questionnaire from the hosting activity's intent,
 * along with the user's earlier answers when the questionnaire was already done. It then builds
 * the views and hands the questions to QuestionAdapter. submitAnswers sends the answers, and
 * SubmitResponseCallback then rewrites this fragment's fields and calls markCompleted and
 * startRewardsActivity.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.Question;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.retail.domain.QuestionnaireCouponReward;
import com.bellenix.user.domain.UserQuestionAnswer;
import com.bellenix.user.domain.UserQuestionnaire;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionsFragment extends ListFragment {
    LayoutInflater inflater;
    Questionnaire questionnaire;
    public List<Question> questions = new ArrayList<Question>();
    /**
     * Replaced by the stored answers when the questionnaire was already done, and by the server's
     * answers after a submit that returns some.
     */
    List<UserQuestionAnswer> answers = new ArrayList<UserQuestionAnswer>();
    QuestionAdapter adapter;

    Handler handler = new Handler();
    private ListView listView;
    private Button submitButton;
    private TextView descriptionView;
    private TextView rewardsView;
    UserQuestionnaire userQuestionnaire;
    boolean userDone = false;
    public String tag = getClass().getSimpleName();
    /**
     * Set to true only by SubmitResponseCallback after a successful submit.
     */
    boolean submitted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // Because attachToRoot is true, the layout is added to container, and the returned view is
        // container itself rather than the layout's root.
        View v = inflater.inflate(
                R.layout.fragment_questions, container, true);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(tag, "onActivityCreated");
        Intent intent = getActivity().getIntent();
        questionnaire = (Questionnaire) intent.getSerializableExtra(ExtraKey.QUESTIONNAIRE.getKey());
        userQuestionnaire = (UserQuestionnaire) intent.getSerializableExtra(ExtraKey.USER_QUESTIONNAIRE.getKey());
        if (questionnaire != null) {
            userDone = questionnaire.getUserDid();
            // If the intent has no questionnaire, the empty questions list stays and the adapter
            // shows nothing.
            questions = questionnaire.getQuestions();

            if (userDone) {
                // When userDid is true, the intent must also carry the user questionnaire, because
                // its answers are read here.
                answers = userQuestionnaire.getAnswers();
            }
        }
        // setupViews must run before markCompleted, because markCompleted uses the submitButton
        // that setupViews assigns.
        setupViews();
        if (userDone) {
            markCompleted();
        }

        adapter = new QuestionAdapter(this, getActivity(), questions);
        setListAdapter(adapter);

    }

    private void setupViews() {
        // Without a view nothing is set up, so submitButton and the text views stay null.
        if (getView() != null) {
            listView = (ListView) getView().findViewById(android.R.id.list);
            listView.setAdapter(null);
            View footer = inflater.inflate(R.layout.list_view_footer_questionnaire_layout, null);
            listView.addFooterView(footer);
            submitButton = (Button) footer.findViewById(R.id.submit_button);
            submitButton.setOnClickListener(new SubmitClickListener(this));
            descriptionView = (TextView) getView().findViewById(R.id.questionnaire_desc_text_view);
            rewardsView = (TextView)getView().findViewById(R.id.questionnaire_rewards_text_view);
            // A null, empty or whitespace-only description falls back to the default string
            // resource.
            if (questionnaire != null && questionnaire.getDescription() != null && !"".equals(questionnaire.getDescription().trim())) {
                descriptionView.setText(questionnaire.getDescription());
            }
            else {
                descriptionView.setText(R.string.QUESTIONNAIRE_DESC);
            }
            // Builds "完成问卷您将获得: <coins>猫币+<points>猫粮", using 0 for a missing amount; for example,
            // 10 coins, no member points and one coupon named Tea give "完成问卷您将获得: 10猫币+0猫粮+Tea".
            if(questionnaire != null){
                String rewardString = "";
                if(questionnaire.getBellenixPointsReward() != null)
                    rewardString+="完成问卷您将获得: "+questionnaire.getBellenixPointsReward()+"猫币";
                else
                    rewardString+="完成问卷您将获得: "+"0"+"猫币";

                rewardString+="+";
                if(questionnaire.getMemberPointsReward() != null)
                    rewardString+=questionnaire.getMemberPointsReward()+"猫粮";
                else
                    rewardString+="0"+"猫粮";

                // Only the first reward is shown, and it must be a QuestionnaireCouponReward for
                // the cast to succeed.
                if(questionnaire.getRewards()!=null && questionnaire.getRewards().size()>0 ){
                    rewardString+="+";
                    rewardString+= ((QuestionnaireCouponReward) questionnaire.getRewards().get(0)).getCoupon().getName();//获得的优惠券
                }
                rewardsView.setText(rewardString);
            }

        }
    }

    /**
     * SubmitResponseCallback calls this after a successful submit. Coupon and brand names come
     * from the first coupon and are added only when the list is non-empty; the questionnaire uid
     * is added only for a non-null result.
     */
    final void startRewardsActivity(int coins, int points, List<Coupon> coupons, UserQuestionnaire result, boolean isLevelUp) {
        Intent intent = new Intent();
        intent.putExtra("coins", coins);
        intent.putExtra("points", points);
        intent.putExtra("isLevelUp", isLevelUp);
        if (coupons != null && coupons.size() > 0) {
            intent.putExtra("couponName", coupons.get(0).getName());//获得的优惠券
            intent.putExtra("brandName", coupons.get(0).getBrandName());
        }
        if (result != null) {
            intent.putExtra("userQuestionnaireId", result.getUid());
        }
        if (questionnaire != null) {
            intent.putExtra("retailName", questionnaire.getRetailName());
            intent.putExtra("retailId", questionnaire.getRetailId());
        }
        intent.setClass(getActivity(), QuestionnaireRewardsActivity.class);

        startActivity(intent);
    }

    final void submitAnswers() {
        // Submits only when answers has at least as many entries as there are questions; for
        // example, 4 answers for 5 questions shows the tip instead.
        if (answers.size() < questions.size()) {
            UiHelper.showConfirmDialog(getActivity(), null, null, getString(R.string.CAN_NOT_SUBMIT_TIP), null);
        }
        else {
            // The params identify the retail, brand and questionnaire, and the answers travel as a
            // UserQuestionnaire serialized to JSON.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("retailId", questionnaire.getRetailId());
            params.put("brandId", questionnaire.getBrandId());
            params.put("questionnaireId", questionnaire.getUid());
            UserQuestionnaire uq = new UserQuestionnaire();
            uq.setAnswers(answers);
            uq.setBrandId(questionnaire.getBrandId());
            uq.setQuestionnaireId(questionnaire.getUid());
            uq.setRetailId(questionnaire.getRetailId());
            uq.setRetailName(questionnaire.getRetailName());
            String json = JsonUtil.toJson(uq);
            try {
                // The JSON is URL-encoded as UTF-8 before it goes into params.
                json = URLEncoder.encode(json, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("userQuestionnaireJson", json);
            // The reply goes to SubmitResponseCallback, which updates this fragment and opens the
            // rewards screen.
            ApiClient.requestAsync(getActivity(), true, "user/submitUserQuestionnaire/2", true, params, new SubmitResponseCallback(this));
        }
    }

    /**
     * Disables the submit button and labels it as done; submitButton must already have been set by
     * setupViews.
     */
    final void markCompleted() {
        submitButton.setText("已完成");
        submitButton.setEnabled(false);
    }
}
