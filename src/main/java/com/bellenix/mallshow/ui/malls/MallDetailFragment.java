/*
 * Shows one mall's detail screen: a top bar whose scale and search icon follow the scroll, an
 * image banner, and a tabbed pager of four child lists for that mall (retails, questionnaires,
 * activities, coupons) inside a pull-to-refresh scrollable layout. onCreate reads the mall, the
 * starting tab and a shake flag from the arguments; onCreateView builds and wires the views once
 * and reuses them afterwards. Small package classes forward scroll, pull, refresh, page and click
 * events back into the package-private methods here. A Timer repeats a shake-button animation
 * until onDestroy, and shake requests go through startShake, which checks the shake id and then
 * login.
 */
package com.bellenix.mallshow.ui.malls;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellenix.enums.ActionTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.BannerClickHandleInterface;
import com.bellenix.mallshow.interfaces.PullViewInSideInterface;
import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.ui.WebViewActivity;
import com.bellenix.mallshow.ui.activity.ActivitiesListFragment;
import com.bellenix.mallshow.ui.activity.ActivitiesListType;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.base.PullMode;
import com.bellenix.mallshow.ui.coupons.CouponsFragment;
import com.bellenix.mallshow.ui.coupons.CouponsListType;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireListFragment;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireListType;
import com.bellenix.mallshow.ui.retails.RetailListFragment;
import com.bellenix.mallshow.ui.retails.RetailsListType;
import com.bellenix.mallshow.ui.shake.ShakeActivity;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.PagerSlidingTabStrip;
import com.bellenix.mallshow.widgets.PullToRefreshScrollableLayout;
import com.bellenix.mallshow.widgets.ScrollableContainer;
import com.bellenix.mallshow.widgets.ScrollableLayout;
import com.bellenix.mallshow.widgets.TabPagerAdapter;
import com.bellenix.mallshow.widgets.TopBarMallDetail;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.ObjectImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MallDetailFragment extends BaseFragment implements BannerClickHandleInterface {

	public static String TAG = MallDetailFragment.class.getSimpleName();

	/**
	 * Set in onAttach; listeners call startScan on it, and it is the context for opening a
	 * banner's web page.
	 */
	MainActivity mainActivity;

	private View rootView;
	private TopBarMallDetail topBar;

	private ConvenientBanner banner;

	/**
	 * Package-private so MallPageChangeListener can point this layout's helper at the selected
	 * page's fragment.
	 */
	ScrollableLayout scrollableLayout;

	ImageView shakeButton;
	/**
	 * Loaded in startShakeAnimation and replayed by ShakeAnimationRunnable on each timer tick.
	 */
	Animation shakeAnimation;

	PullToRefreshScrollableLayout pullRefreshLayout;

	private ViewPager viewPager;

	/**
	 * Child pages in tab order, matching the four tab names; handleBannerClick relies on index 1
	 * being the questionnaire list.
	 */
	ArrayList<Fragment> fragments;

	private Timer shakeTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays null without a MALL parameter, yet setupTopBar and setupBanner read it, so the
		// fragment is expected to be created through newInstance.
		if (hasParam(ExtraKey.MALL)) {
			mall = (Mall)getTypedParam(ExtraKey.MALL);
		}

		// A saved index wins, and the argument index is used only while startIndex is still 0. For
		// example, a saved 2 stays 2, but a saved 0 with an argument of 3 gives 3.
		if (savedInstanceState != null && savedInstanceState.containsKey("index")) {
			startIndex = savedInstanceState.getInt("index");
		}
		if (startIndex == 0) {
			Bundle bundle = getArguments();
			if (bundle != null && bundle.containsKey("index")) {
				startIndex = bundle.getInt("index");
			}
		}

		// 获取启动时shake状态
		Bundle bundle = getArguments();
		// When the creator asked for it, a ShakeRunnable is queued through post2 and calls
		// startShake.
		if (bundle != null && bundle.containsKey("startShake") && bundle.getBoolean("startShake")) {
			post2(new ShakeRunnable(this));
		}
	}

	/**
	 * Packs the mall, the starting tab and the shake flag under the keys that onCreate reads back.
	 */
	public static MallDetailFragment newInstance(Mall mall, int index, boolean startShake) {
		MallDetailFragment fragment = new MallDetailFragment();
		Bundle arguments = new Bundle();
		// 将参数传入fragment
		arguments.putSerializable(ExtraKey.MALL.getKey(), mall);
		arguments.putInt("index", index);
		arguments.putBoolean("startShake", startShake);
		fragment.setArguments(arguments);
		return fragment;
	}

	Mall mall;
	private int startIndex;

	/**
	 * Needs topBar found and mall set. Both back controls share one listener that presses back,
	 * the scan image starts a scan, and both search controls share one MallSearchClickListener.
	 */
	private void setupTopBar() {

		topBar.setSearchShow(true);
		topBar.setMinScale(0.4f);
		topBar.showBack();

		BackPressClickListener backPressClickListener = new BackPressClickListener(this);
		topBar.backLayout.setOnClickListener(backPressClickListener);
		topBar.backImage.setOnClickListener(backPressClickListener);

		MainBackClickListener mainBackClickListener = new MainBackClickListener(this);
		topBar.scanImage.setOnClickListener(mainBackClickListener);

		MallSearchClickListener mallSearchClickListener = new MallSearchClickListener(this);
		topBar.searchImage.setOnClickListener(mallSearchClickListener);
		topBar.titleSearchLayout.setOnClickListener(mallSearchClickListener);

		topBar.setTitle(mall.getName());
	}

	private void setupBanner() {
		List<ObjectImage> homeImages = new ArrayList<ObjectImage>();

		// With no home images, the banner still gets one page: an ObjectImage whose URL is empty.
		if (mall.getHomeImages() == null || mall.getHomeImages().isEmpty()) {
			ObjectImage objectImage = new ObjectImage();
			objectImage.setImageUrl("");
			homeImages.add(objectImage);
		} else {
			homeImages = mall.getHomeImages();
		}

		// Several images page with a two-drawable indicator and turn every 5000 ms; a single image
		// goes to banner.a with the default holder creator and false.
		if (homeImages.size() > 1) {
			banner.setPages(new BannerHolderCreator(this), homeImages)
					.setPageIndicator(new int[] { R.drawable.white_point, R.drawable.blue_point });
			banner.startTurning(5000L);
		} else {
			banner.a(new DefaultBannerHolderCreator(this), homeImages, false);
		}

	}

	private void setupViewPager(PagerSlidingTabStrip tabs) {

		// Rebuilt on each call; all four children pull from the end and receive the same mall.
		fragments = new ArrayList<Fragment>();

		RetailListFragment retailListFragment = RetailListFragment.newInstance(PullMode.PULL_FROM_END,
				mall,
				RetailsListType.RETAILS_LIST_MALL);
		fragments.add(retailListFragment);

		QuestionnaireListFragment questionnaireListFragment = QuestionnaireListFragment.newInstanceWithMall(
				PullMode.PULL_FROM_END, mall, QuestionnaireListType.QUESTIONNAIRES_LIST_MALL);
		fragments.add(questionnaireListFragment);

		ActivitiesListFragment activityListFragment = ActivitiesListFragment.newInstanceWithPullMode(
				PullMode.PULL_FROM_END, mall, ActivitiesListType.ACTIVITIES_LIST_MALL);
		fragments.add(activityListFragment);

		CouponsFragment couponsFragment = CouponsFragment
				.newInstance(PullMode.PULL_FROM_END, CouponsListType.COUPONS_LIST_MALL, mall);
		fragments.add(couponsFragment);

		// Only a start index in 0..3 flags that child to show its loading state, and only when the
		// child is a PullViewInSideInterface.
		if (startIndex >= 0 && startIndex <= fragments.size() - 1) {
			if (fragments.get(startIndex) instanceof PullViewInSideInterface) {
				PullViewInSideInterface pullViewInSideInterface = (PullViewInSideInterface)fragments.get(startIndex);
				pullViewInSideInterface.setShouldShowLoading(true);
			}
		}

		List<String> tabNames = new ArrayList<String>();
		tabNames.add("商户");
		tabNames.add("问卷");
		tabNames.add("活动");
		tabNames.add("优惠");

		viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, tabNames));
		// A limit equal to the page count keeps every child page alive while switching tabs.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setCurrentItem(startIndex);

		// Needs startIndex to be a valid page whose fragment implements ScrollableContainer, since
		// get and the cast throw otherwise; MallPageChangeListener keeps this in step after each
		// tab change.
		scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableContainer)fragments.get(startIndex));

		tabs.setViewPager(viewPager);

		tabs.setOnPageChangeListener(new MallPageChangeListener(this));

	}

	/**
	 * f is the share of zoomHeight still unscrolled, and it is 1 when scrollY is 0 or less. For
	 * example, zoomHeight 400 and scrollY 100 give 300/400 = 0.75: banner alpha 0.75, search
	 * shown, bar scale 0.75. scrollY 300 gives 0.25 and hides the search.
	 */
	void updateScrollAlpha(int scrollY, int zoomHeight) {
		int distance = zoomHeight - scrollY;
		int topBarHeight = zoomHeight;
		float f = 1.0f;
		if (distance <= topBarHeight) {
			f = distance / (float)topBarHeight;
		}

		banner.setAlpha(f);
		if (f > 0.5) {
			topBar.setSearchShow(true);
		} else {
			topBar.setSearchShow(false);
		}

		topBar.setScale(f);
	}

	/**
	 * 下拉刷新的动画ui处理
	 * 
	 * @param state
	 */
	void onPullEvent(PullToRefreshBase.State state) {
		Log.d(TAG, "onPullEvent" + state);
		// The title search is hidden as soon as a pull starts and shown again on RESET; other
		// states leave it unchanged.
		if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
			topBar.titleSearchLayout.setVisibility(View.GONE);
		}

		if (state == PullToRefreshBase.State.RESET) {
			topBar.titleSearchLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks the visible child to refresh through PullViewInSideInterface, then after a fixed 1000
	 * ms RefreshCompleteRunnable calls j() on the pull layout, with no link to when the child's
	 * load ends.
	 */
	final void onRefreshMall() {
		// 调用当前fragment的下拉刷新
		Fragment fragment = fragments.get(viewPager.getCurrentItem());
		if (fragment instanceof PullViewInSideInterface) {
			PullViewInSideInterface pullViewInSideInterface = (PullViewInSideInterface)fragment;
			pullViewInSideInterface.onPullDownOutSide();
		}

		postDelayed(new RefreshCompleteRunnable(this),
				1000L);
	}

	/**
	 * Only a null shake id counts as missing here and shows a confirm dialog; zero or negative ids
	 * still go on to shakeOrLogin.
	 */
	final void startShake() {
		if (mall.getShakeId() == null) {
			UiHelper.showConfirmDialog(context, null, "提示", "该商场暂时还没有摇一摇哦", "确认");
		} else {
			shakeOrLogin(mall.getShakeId());
		}
	}

	/**
	 * 简单的判断ml当前的用户信息状态
	 * 
	 * @param id
	 */
	private void shakeOrLogin(Long id) {
		// 未定位前跳转登录
		if (!SessionState.getInstance().isLoggedIn()) {
			// A logged-out user is sent to login or registration instead of the shake screen.
			UiHelper.startLoginOrRegister(getActivity());
		} else {
			ShakeActivity.loadShake(getBaseActivity(), mall.getUid(), null, id, null, true);
		}

	}

	private void startShakeAnimation() {
		// The button shows only for a positive shake id; the click listener and the timer are set
		// up either way.
		if (mall == null || mall.getShakeId() == null || mall.getShakeId() <= 0) {
			shakeButton.setVisibility(View.GONE);
		} else {
			shakeButton.setVisibility(View.VISIBLE);
		}
		shakeButton.setOnClickListener(new ShakeClickListener(this));

		shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);

		shakeTimer = new Timer();
		// Timer tasks run on the Timer's own thread, so ShakeAnimationTask posts back through
		// post2. The first tick comes after 200 ms, then one every 2000 ms.
		shakeTimer.schedule(new ShakeAnimationTask(this), 200L, 2000L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A kept root view is reused, but it is first detached from its old parent, because a view
		// can have only one parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {

			// Order matters: scrollableLayout must be set before setupViewPager uses its helper,
			// and banner and shakeButton must be found before their setup calls.
			rootView = inflater.inflate(R.layout.fragment_mall_detail, container, false);
			topBar = (TopBarMallDetail)rootView.findViewById(R.id.mall_detail_top_bar);
			setupTopBar();

			pullRefreshLayout = (PullToRefreshScrollableLayout)rootView
					.findViewById(R.id.pull_refresh_scrollable);

			pullRefreshLayout.setOnRefreshListener(new MallRefreshListener(this));
			pullRefreshLayout.setOnPullEventListener(new MallPullEventListener(this));

			scrollableLayout = (ScrollableLayout)pullRefreshLayout.getRefreshableView();
			// The diff is 50dp, plus the status bar height on KitKat and later.
			scrollableLayout.setDiff(getScrollDiff());
			scrollableLayout.setOnScrollListener(new MallScrollListener(this));

			viewPager = (ViewPager)rootView.findViewById(R.id.mall_detail_viewpager);

			PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)rootView.findViewById(R.id.pagerStrip);

			tabs.setRadius(15f);

			setupViewPager(tabs);

			banner = (ConvenientBanner)rootView.findViewById(R.id.convenientBanner);
			setupBanner();

			shakeButton = (ImageView)rootView.findViewById(R.id.shake_button);

			startShakeAnimation();
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling stops further ticks from posting animations after the fragment is destroyed.
		if (shakeTimer != null) {
			shakeTimer.cancel();
		}

	}

	@Override
	public void handleBannerClick(ObjectImage objectImage) {
		// Checks run in priority order. A page id of 0 or more opens the web page; otherwise an
		// OPEN_SHAKE action starts the shake, and an OPEN_QUESTIONNAIRE action moves to tab 1;
		// anything else does nothing.
		if (objectImage.getPageId() != null && objectImage.getPageId() >= 0) {

			String url = "http://m.mallsite.example/app/page/" + objectImage.getPageId();
			Bundle extras = new Bundle();
			// The page id also travels as a long extra alongside the URL built from it.
			extras.putLong("pageId", objectImage.getPageId());
			WebViewActivity.start(mainActivity, url, null, extras);
		} else if (objectImage.getActionType() != null
				&& objectImage.getActionType().equals(ActionTypeEnum.OPEN_SHAKE.getCode())) {
			startShake();
		} else if (objectImage.getActionType() != null
				&& objectImage.getActionType().equals(ActionTypeEnum.OPEN_QUESTIONNAIRE.getCode())) {
			if (viewPager != null) {
				viewPager.setCurrentItem(1);
			}
		}

	}

	private int getScrollDiff() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return UiHelper.dpToPx(50.0F) + UiHelper.getStatusBarHeight(getActivity());
		} else {
			return UiHelper.dpToPx(50.0F);
		}
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);

		// Only a MainActivity host is accepted and any other throws, so mainActivity is non-null
		// after attach.
		if (!(a instanceof MainActivity)) {
			throw new RuntimeException("Must be MainActivity");
		}
		mainActivity = (MainActivity)a;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Saves the starting tab index rather than the pager's current item, so a restored
		// fragment opens on the tab first requested.
		outState.putSerializable(ExtraKey.MALL.getKey(), mall);
		outState.putInt("index", startIndex);

		super.onSaveInstanceState(outState);
	}

}
