/*
 * Shows one questionnaire, which it reads from the ExtraKey.QUESTIONNAIRE parameter. The static
 * start method asks the server for a questionnaire by id, with a loading indicator, and hands the
 * reply to QuestionnaireCallback. The questionnaire is written back into the saved state under the
 * same key on save.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Questionnaire;

import java.util.HashMap;
import java.util.Map;

public class QuestionnaireActivity extends BaseActivity {
	
	protected final String className = getClass().getSimpleName();
	
	private Questionnaire questionnaire;
	
	public static void start(BaseActivity activity, Long questionnaireId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("questionnaireId", questionnaireId);
		// The indicator is shown only if one is not already showing.
		if (!UiHelper.loading){UiHelper.showLoading(activity);}
		ApiClient.requestAsync(activity, false, "questionnaire/2", true, params, new QuestionnaireCallback(activity));
	}

	@Override
	protected String getTopBarTitle() {
		// Uses the questionnaire's name when both the object and the name are present, and the
		// default title string otherwise.
		return (questionnaire != null && questionnaire.getName() != null)? questionnaire.getName() : getString(R.string.questionnaire_title_text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionnaire);
	}
	
	@Override
	protected void initContent(Bundle savedInstanceState) {
		if (hasParam(ExtraKey.QUESTIONNAIRE)){
			questionnaire = (Questionnaire) getTypedParam(ExtraKey.QUESTIONNAIRE);
		}
	}
	
	/**
	 * Saves the questionnaire under the same key that initContent reads, so the value survives
	 * recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// 保存状态
		savedInstanceState.putSerializable(ExtraKey.QUESTIONNAIRE.getKey(), questionnaire);
		super.onSaveInstanceState(savedInstanceState);
	}
	
}
