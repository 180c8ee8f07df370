/*
 * Shows the screen after a questionnaire is answered, under a fixed title that reports success, by
 * setting its rewards layout as the content.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.os.Bundle;
import android.view.View;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

public class QuestionnaireRewardsActivity extends BaseActivity {
	String className = getClass().getSimpleName();
	
	@Override
	protected String getTopBarTitle() {
		return "回答问卷成功";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionnaire_rewards);
	}
	
	@Override
	protected void initContent(Bundle savedInstanceState) {

	}
	
	public void setRewardsClickListener(View.OnClickListener listener) {
	}

}
