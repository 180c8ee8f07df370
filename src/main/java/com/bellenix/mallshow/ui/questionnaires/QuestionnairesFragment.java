/*
 * Shows city questionnaires on two tabbed pages, undone and done, inside a ViewPager, and opens a
 * questionnaire's detail screen for push notification intents. The root view is inflated and the
 * tabs built only on the first onCreateView. Later calls detach the cached view from its old
 * parent and return it again. handleIntent clears the notification flag on the intent before
 * acting, so the same intent is not handled a second time.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.common.domain.PushNotificationCustomFields;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.NotificationHandleInterface;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.widgets.PagerSlidingTabStrip;
import com.bellenix.mallshow.widgets.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionnairesFragment extends BaseFragment implements NotificationHandleInterface {
	private String tag = this.getClass().getSimpleName();
	/**
	 * Cached across onCreateView calls so the pager, its adapter and the child list fragments are
	 * built only once.
	 */
	private View rootView;
    private ViewPager viewPager;

    private void setupTabs(PagerSlidingTabStrip tabs) {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        // Only the first, undone page is told to show a loading indicator.
        QuestionnaireListFragment fragment2 = QuestionnaireListFragment.newInstanceByType(QuestionnaireListType.QUESTIONNAIRES_LIST_CITY_UNDONE);
        fragment2.setShouldShowLoading(true);
        fragments.add(fragment2);

        fragment2 = QuestionnaireListFragment.newInstanceByType(QuestionnaireListType.QUESTIONNAIRES_LIST_CITY_DONE);
        fragments.add(fragment2);

        // Titles are added in the same order as the fragments, one per page.
        List<String> titles = new ArrayList<String>();
        titles.add("未完成");
        titles.add("已完成");

        // Update the fragments
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        // The limit equals the page count, two, so both list fragments stay alive and are not
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);

        // Update the tabs
        tabs.setViewPager(viewPager);
    }

    @Override
    public void handleIntent(Intent intent) {
        // For push notification
        if (intent != null && intent.getBooleanExtra("from_notification", false)) {
            //1. 将变量设回
            intent.putExtra("from_notification", false);
            // A missing notification object ends handling here, with the flag already cleared.
            PushNotification pn = (PushNotification) intent.getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getKey());
            if(pn != null) {
                Map<String, Object> pm = pn.getCustomFields();
                PushNotificationCustomFields customFields = new PushNotificationCustomFields(pm);
                // Only the questionnaire detail message type leads to any action; every other type
                // is ignored.
                MessageTypeEnum messageType = MessageTypeEnum.getByCode(pn.getType());
                //2. 问卷推送
                if(messageType == MessageTypeEnum.DETAIL_QUESTIONNAIRE) {
                    FragmentActivity activity = getActivity();
                    Long questionnaireId = customFields.getQuestionnaireId();
                    // The detail screen opens only when the host is a BaseActivity and the custom
                    // fields carry a questionnaire id.
                    if(activity instanceof BaseActivity && questionnaireId != null)
                        QuestionnaireActivity.start((BaseActivity) activity, questionnaireId);
                }
            }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The first call builds the view hierarchy; the pager must be found before setupTabs,
		// which sets its adapter.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_questionnaires2, container, false);

            // Get the view pager
            viewPager = (ViewPager) rootView.findViewById(R.id.questionnaires_viewpager);

            // Initialize the tab host
            PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.pagerStrip);
            tabs.setRadius(15);
            setupTabs(tabs);
		} 
		else {
		    // A cached view still attached to its old container must be removed first, because
		    // adding a view that already has a parent throws IllegalStateException.
		    ViewGroup group = (ViewGroup) rootView.getParent();
		    if (group != null) {
		        group.removeView(rootView);
            }
        }
        
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
