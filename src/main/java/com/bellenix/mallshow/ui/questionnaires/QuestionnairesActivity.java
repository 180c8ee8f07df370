/*
 * Hosts the questionnaire list screen. The ExtraKey.QUESTIONNAIRES_ACTIVITY_TYPE parameter chooses
 * a search-result list or the default questionnaires fragment. The area, area name and query
 * extras only shape the title.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;

public class QuestionnairesActivity extends BaseActivity {

	String className = getClass().getSimpleName();

	/**
	 * Stays QUESTIONNAIRES_ALL when the parameter is absent, which leads to the default fragment.
	 */
	private ListMode activityType = ListMode.QUESTIONNAIRES_ALL;
	private String queryString;
	private String area;
	private String areaName;

	@Override
	protected String getTopBarTitle() {
		String title = "做问卷得猫币";
		// A search limited to an area gets a custom title. Example: areaName "X" and queryString
		// "Y" give 在“X”搜索“Y”. An empty area or the area "all" keeps the default title.
		if (activityType == ListMode.QUESTIONNAIRES_SEARCH && !TextUtils.isEmpty(area) && !TextUtils.isEmpty(areaName) && !area.equalsIgnoreCase("all")) {
			title = "在“"+areaName + "”搜索“" +queryString+"”";
		}
		return title;
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (hasParam(ExtraKey.QUESTIONNAIRES_ACTIVITY_TYPE)) {
			activityType = (ListMode) getTypedParam(ExtraKey.QUESTIONNAIRES_ACTIVITY_TYPE);
		}
		// Each of these extras may be null; getTopBarTitle checks area and areaName for emptiness.
		area = intent.getStringExtra("area");
		areaName = intent.getStringExtra("areaName");
		queryString = intent.getStringExtra("queryString");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionnaires);
		// Both branches use the tag TAG, so a lookup by that tag finds whichever fragment was
		// placed. commitAllowingStateLoss also commits after the state has been saved.
		if (activityType == ListMode.QUESTIONNAIRES_SEARCH) {
			QuestionnaireListFragment fragment = QuestionnaireListFragment.newInstanceByType(QuestionnaireListType.QUESTIONNAIRES_LIST_SEARCH);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, QuestionnaireListFragment.TAG)
					.commitAllowingStateLoss();
		} else {
			QuestionnairesFragment fragment = new QuestionnairesFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, QuestionnaireListFragment.TAG)
					.commitAllowingStateLoss();
		}
	}

}
