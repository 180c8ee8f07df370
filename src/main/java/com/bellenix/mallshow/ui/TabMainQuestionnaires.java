/*
 * Fragment for the questionnaire tab of MainActivity. It shows a top bar with a search button and
 * a two-page pager of city questionnaire lists, not yet done and done. Between onCreate and
 * onDestroy it listens on the event bus for city-switch events, which it only logs. When the host
 * intent comes from a questionnaire push notification, it opens that questionnaire.
 */
package com.bellenix.mallshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.common.domain.PushNotificationCustomFields;
import com.bellenix.domain.City;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.CitySwitchEventInterface;
import com.bellenix.mallshow.interfaces.NotificationHandleInterface;
import com.bellenix.mallshow.model.CityHolder;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireListFragment;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireListType;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.widgets.PagerSlidingTabStrip;
import com.bellenix.mallshow.widgets.TabPagerAdapter;
import com.bellenix.mallshow.widgets.TopBarQuestionnaires;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabMainQuestionnaires extends BaseFragment implements 
	CitySwitchEventInterface, NotificationHandleInterface {
	private View rootView;
	private ViewPager viewPager;
	private TopBarQuestionnaires topBar;
	/**
	 * Set in onAttach, which rejects any other host, so it is non-null once attached.
	 */
	MainActivity mainActivity;
	
	private String tag = this.getClass().getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across onCreateView calls, so the top bar and pager are
		// built only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_tab_questionnaires, container, false);
			
			topBar = (TopBarQuestionnaires) rootView.findViewById(R.id.questionnaires_top_bar);
			//initialize top bar
			initTopBar();
			//set up view pager
			viewPager = (ViewPager) rootView.findViewById(R.id.questionnaires_viewpager);
			PagerSlidingTabStrip pagerStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pagerStrip);
			// The radius value is passed as is to PagerSlidingTabStrip.
			pagerStrip.setRadius(15f);
			this.setupPager(pagerStrip);
		} else {
			// A reused view may still sit in its previous container. A View can have only one
			// parent, so it is detached before being returned again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initTopBar() {
		topBar.init();
		// The search image is the only top-bar control this fragment wires.
		QuestionnaireClickListener listener = new QuestionnaireClickListener(this);
		topBar.searchImage.setOnClickListener(listener);
	}

	/**
	 * Builds the pages in tab order: index 0 is the unfinished list with "未完成" and index 1 the
	 * finished list with "已完成". Titles are matched to fragments by position, so both lists must
	 * stay the same length and order.
	 */
	private void setupPager(PagerSlidingTabStrip pagerStrip ) {
		List<Fragment> pagerFragments = new ArrayList<Fragment>();
		QuestionnaireListFragment fragment = QuestionnaireListFragment.newInstanceByType(QuestionnaireListType.QUESTIONNAIRES_LIST_CITY_UNDONE);
		// Only the first, initially visible list is told to show a loading indicator.
		fragment.setShouldShowLoading(true);
		pagerFragments.add(fragment);
		
		fragment = QuestionnaireListFragment.newInstanceByType(QuestionnaireListType.QUESTIONNAIRES_LIST_CITY_DONE);
		pagerFragments.add(fragment);
		
		List<String> pagerTitles = new ArrayList<String>();
		pagerTitles.add("未完成");
		pagerTitles.add("已完成");
		
		// The child fragment manager is used because the list fragments are nested inside this
		// fragment.
		viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), pagerFragments, pagerTitles));
		// With a limit equal to the page count (2), both list fragments stay alive while swiping
		// between tabs.
		viewPager.setOffscreenPageLimit(pagerFragments.size());
		viewPager.setCurrentItem(0);
		
		// The strip is attached after the adapter is set, since it reads the pager's adapter for
		// its tabs.
		pagerStrip.setViewPager(viewPager);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration here is paired with unregistering in onDestroy, so events reach this
		// fragment only during that span.
		super.onCreate(savedInstanceState);
		//Register to Bus.
		EventBusHolder.getBus().register(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//Unregister to Bus.
		EventBusHolder.getBus().unregister(this);
	}

	@Override
	public void onEvent(CityHolder event) {
		// A null city in the event is ignored.
		City city = event.getCity();
		if (city != null) {
			Log.d(tag, city.getName());
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host check runs before the cast, so a wrong host fails with a clear RuntimeException
		// rather than a ClassCastException.
		if (!(activity instanceof MainActivity)) {
			throw new RuntimeException("Must be MainActivity");
		}
		
		this.mainActivity = (MainActivity) activity;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host's launching intent is examined once the activity exists. MainActivity can also
		// call handleIntent directly for later intents.
		this.handleIntent(getActivity().getIntent());
	}
	
	@Override
	public void handleIntent(Intent intent) {
		if (intent != null) {
			boolean fromNotification = intent.getBooleanExtra(
					"from_notification", false);
			if (fromNotification) {
				// The flag is cleared on the intent itself, so a repeated call with the same
				// intent does not open the questionnaire again.
				intent.putExtra("from_notification", false);

				PushNotification notify = (PushNotification) intent
						.getSerializableExtra(ExtraKey.PUSH_NOTIFICATION
								.getKey());
				if (notify != null) {
					Map<String, Object> customFieldsMap = notify
							.getCustomFields();
					PushNotificationCustomFields customFields = new PushNotificationCustomFields(
							customFieldsMap);

					// Only DETAIL_QUESTIONNAIRE notifications are acted on here. Other message
					// types fall through with no effect.
					MessageTypeEnum pushType = MessageTypeEnum.getByCode(notify.getType());
					if (pushType == MessageTypeEnum.DETAIL_QUESTIONNAIRE) {
						FragmentActivity activity = this.getActivity();
						Long questionnaireId = customFields.getQuestionnaireId();
						
						// Opening is skipped when the host is not a BaseActivity or the
						// notification carries no questionnaire id.
						if (activity instanceof BaseActivity
								&& questionnaireId != null) {
							QuestionnaireActivity.start((BaseActivity) activity, questionnaireId); 
						}
					}
				}
			}
		}
	}
}
