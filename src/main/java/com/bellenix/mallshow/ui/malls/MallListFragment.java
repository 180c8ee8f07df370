/*
 * Fragment listing one city's malls as rows inside a pull-to-refresh, auto-scaling scroll view.
 * The city comes from the fragment arguments and is replaced when a CityHolder event arrives on
 * the event bus, which also starts a reload. Loads run as a MallLoadTask; loadMalls is the
 * blocking fetch and renderMalls rebuilds the rows, padding short lists with placeholders. Opening
 * a mall never happens here directly: every open method posts a MallQuery on the bus. Each render
 * ends by checking the activity's intent, so a push notification can open the mall it names.
 */
package com.bellenix.mallshow.ui.malls;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.common.domain.PushNotificationCustomFields;
import com.bellenix.domain.City;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.CitySwitchEventInterface;
import com.bellenix.mallshow.interfaces.NotificationHandleInterface;
import com.bellenix.mallshow.model.CityHolder;
import com.bellenix.mallshow.model.MallQuery;
import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.AutoScaleItem;
import com.bellenix.mallshow.widgets.AutoScaleScrollView;
import com.bellenix.mallshow.widgets.PullToRefreshAutoScaleScrollView;
import com.bellenix.mallshow.widgets.TopBarMallList;
import com.bellenix.retail.domain.Mall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class MallListFragment extends BaseFragment implements CitySwitchEventInterface, NotificationHandleInterface {

    public static final String TAG = MallListFragment.class.getSimpleName();
    /**
     * Set in onAttach, which throws for any host that is not a MainActivity.
     */
    MainActivity mainActivity;
    /**
     * Package-visible so CityNameUpdater can reach it; assigned only when the root view is first
     * inflated.
     */
    TopBarMallList topBar;
    PullToRefreshAutoScaleScrollView pullRefreshView;
    private AutoScaleScrollView scrollView;
    /**
     * Read without a null check by loadMalls and onCreateView; set from arguments in onCreate and
     * replaced by onEvent.
     */
    private City city;

    /**
     * Kept across view recreations, so onCreateView inflates the layout only once.
     */
    private View rootView;
    /**
     * Vertical layout that is the scroll view's only child; holds mall rows followed by any
     * placeholder rows.
     */
    private LinearLayout listContainer;

    /**
     * Searched by handleIntent for a notification's mall id; starts empty.
     */
    List<Mall> malls = new ArrayList<Mall>();


    /**
     * Stores the city as a serializable argument, which onCreate reads back.
     */
    public static MallListFragment newInstance(City city) {
        MallListFragment fragment = new MallListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.CITY.getKey(), city);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Synchronous request for the current city's online malls. Returns null when the API client
     * gives no response, otherwise the response data converted to a Mall list.
     */
    final List<Mall> loadMalls() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cityId", city.getUid());
        ResponseObject ro = ApiClient.requestSync(context, false, "onlineMalls", true, params);
        if (ro == null) {
            return null;
        } else {
            Log.d(TAG, "Malls loaded");
            return (List<Mall>) JsonUtil.convert(ro.getData(), new MallListTypeReference(this));
        }
    }

    // Lets the refresh listener and load task reach the private loaders.
    static void startLoading(MallListFragment fragment, boolean showProgress) {
        fragment.requestMalls(showProgress);
    }

    static void showMalls(MallListFragment fragment, List<Mall> entries) {
        fragment.renderMalls(entries);
    }

    /**
     * Resets the bar, then gives the back image, city image and city text one shared
     * LoadingGuardClickListener; scan, search and title each get their own listener.
     */
    private void bindTopBar(TopBarMallList topBar) {
        this.topBar.reset();
        LoadingGuardClickListener cityClickListener = new LoadingGuardClickListener(this);
        topBar.backImage.setOnClickListener(cityClickListener);
        topBar.cityNameImage.setOnClickListener(cityClickListener);
        topBar.cityNameText.setOnClickListener(cityClickListener);
        ReloadClickListener scanClickListener = new ReloadClickListener(this);
        topBar.scanImage.setOnClickListener(scanClickListener);
        CitySearchClickListener searchClickListener = new CitySearchClickListener(this);
        topBar.searchImage.setOnClickListener(searchClickListener);
        topBar.titleImage.setOnClickListener(new HintClickListener(this));
    }

    /**
     * Rebuilds the list from scratch: removes old rows, adds one MallItemView per mall with a
     * select listener, then adds placeholders when the list is too short to fill the view.
     */
    private void renderMalls(List<Mall> entries) {
        // A null result renders as an empty list, which still receives placeholder rows.
        if (entries == null) {
            entries = new ArrayList<Mall>();
        }

        if (this.listContainer != null && this.listContainer.getChildCount() > 0) {
            this.listContainer.removeAllViews();
        }

        // Reset before rebuilding; it is set again only when placeholders are added, so a long
        // list keeps a virtual count of zero.
        this.scrollView.setVirtualViewCount(0);

        int index;
        for (index = 0; index < entries.size(); ++index) {
            final Mall entry = entries.get(index);
            MallItemView itemView = (MallItemView) View.inflate(this.context, R.layout.list_item_mall_layout, null);
            itemView.bind(this, entry, false);
            View.OnClickListener selectListener = new MallSelectClickListener(this, entry);
            itemView.setOnClickListener(selectListener);
            this.listContainer.addView(itemView, index);
        }

        // If the scroll view measures 1000 px and the two dpToPx values are 400 and 240,
        // visibleHeight is 600 and slotCount is ceil(2.5) + 2 = 5. Before layout the height is 0,
        // giving ceil(-1.67) + 2 = 1.
        float visibleHeight = (this.scrollView.getMeasuredHeight() - UiHelper.dpToPx(this.context, 200.0F)) * 1.0F;
        int slotCount = (int) Math.ceil(visibleHeight / UiHelper.dpToPx(this.context, 120.0F)) + 2;
        // Placeholder items fill the remaining visible slots
        if (entries.size() <= slotCount) {
            int placeholderCount;
            // With 3 malls and 5 slots, 2 placeholders are added; when the mall count equals the
            // slot count, one placeholder is still added.
            if ((placeholderCount = slotCount - entries.size()) == 0) {
                placeholderCount = 1;
            }

            this.scrollView.setVirtualViewCount(placeholderCount);
            int added = 0;

            while (added < placeholderCount) {
                AutoScaleItem placeholder = (AutoScaleItem) View.inflate(this.context, R.layout.list_item_mall_layout, null);
                placeholder.bind(this, null, true);
                // index carries on from the last mall position, so placeholders always follow the
                // real rows.
                this.listContainer.addView(placeholder, index);
                ++added;
                ++index;
            }
        }

        // Counts only real malls; placeholders are recorded separately through
        // setVirtualViewCount.
        this.scrollView.setCount(entries.size());
        this.scrollView.scrollTo(0, 0);
        // Runs after every render, so a notification can open its mall once a list has been shown.
        Intent intent = this.getActivity().getIntent();
        this.handleIntent(intent);
    }

    /**
     * Starts a new MallLoadTask, on the shared thread pool from API 11 and with plain execute()
     * before that; a rejected submission is only logged, and no load happens.
     */
    private void requestMalls(boolean showProgress) {
        MallLoadTask task = new MallLoadTask(this, showProgress);

        try {
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
            } else {
                task.execute(new Integer[0]);
            }
        } catch (RejectedExecutionException e) {
            Log.w(TAG, "Could not request auto focus", e);
        }
    }

    /**
     * Page index 0, no animation dialog.
     */
    public void openMallDefault(Mall mall) {
        this.postOpenMall(mall, 0, false);
    }

    public void openMallAt(Mall mall, int pageIndex) {
        this.postOpenMall(mall, pageIndex, false);
    }

    /**
     * Every open method ends here: it builds a MallQuery from the mall, page index and dialog flag
     * and posts it on the event bus for whichever subscriber handles it.
     */
    public void postOpenMall(Mall mall, int pageIndex, boolean showAnimationDialog) {
        MallQuery query = new MallQuery(mall, pageIndex, showAnimationDialog);
        EventBusHolder.getBus().post(query);
    }

    public void openMallWithAnimation(Mall mall, boolean showAnimationDialog) {
        this.postOpenMall(mall, 0, showAnimationDialog);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Acts only on intents flagged from_notification that carry a PushNotification; the
        // notification type and positive mall id choose the branch.
        if (intent != null) {
            boolean fromNotification = intent.getBooleanExtra("from_notification", false);
            if (fromNotification) {
                PushNotification notification = (PushNotification) intent.getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getKey());
                if (notification != null) {
                    Map<String, Object> customFields = notification.getCustomFields();
                    Long mallId = (new PushNotificationCustomFields(customFields)).getMallId();
                    MessageTypeEnum type = MessageTypeEnum.getByCode(notification.getType());
                    if (type == MessageTypeEnum.SHAKE_RETAIL && mallId > 0L) {
                        // Cleared before the search, so later renders, which call handleIntent
                        // again, do not reopen the mall.
                        intent.putExtra("from_notification", false);
                        if (this.malls != null) {
                            Iterator<Mall> iterator = this.malls.iterator();

                            while (iterator.hasNext()) {
                                Mall mall = iterator.next();
                                // Each mall whose uid matches is opened; if none match, nothing
                                // opens but the flag stays cleared.
                                if (mall.getUid().equals(mallId)) {
                                    this.openMallWithAnimation(mall, true);
                                }
                            }
                        }
                    } else if (type == MessageTypeEnum.NEW_ACTIVITY && mallId > 0L) {
                        // This branch leaves from_notification set for the mall's activities page
                        // (page 2), which opens the pushed activity and clears the flag.
                        if (this.malls != null) {
                            Iterator<Mall> iterator = this.malls.iterator();

                            while (iterator.hasNext()) {
                                Mall mall = iterator.next();
                                if (mall.getUid().equals(mallId)) {
                                    this.openMallAt(mall, 2);
                                }
                            }
                        }
                    } else {
                        // Other types, or either type with a non-positive id, only clear the flag,
                        // so later renders skip them.
                        intent.putExtra("from_notification", false);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads with progress only when the container is empty, so a reused root view keeps its
        // rows instead of fetching again.
        if (this.listContainer.getChildCount() == 0) {
            this.requestMalls(true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean isMainActivity = activity instanceof MainActivity;
        if (isMainActivity) {
            this.mainActivity = (MainActivity) activity;
        } else {
            throw new RuntimeException("Must be MainActivity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.hasParam(ExtraKey.CITY)) {
            this.city = (City) this.getTypedParam(ExtraKey.CITY);
        }
        // Pairs with the unregister in onDestroy, so events arrive for the whole fragment
        // lifetime, not just while the view exists.
        EventBusHolder.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached root is detached from its old parent, since a view can have
        // only one parent, and returned unchanged.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            this.rootView = inflater.inflate(R.layout.fragment_mall_list, container, false);
            this.pullRefreshView = (PullToRefreshAutoScaleScrollView) this.rootView.findViewById(R.id.pull_refresh_scroll);
            PullToRefreshAutoScaleScrollView refreshView = this.pullRefreshView;
            MallListRefreshListener refreshListener = new MallListRefreshListener(this);
            refreshView.setOnRefreshListener(refreshListener);
            this.topBar = (TopBarMallList) this.rootView.findViewById(R.id.mall_list_top_bar);
            // Requires city to be set, which onCreate does only when the CITY argument is present.
            this.topBar.setCityName(this.city.getName());
            TopBarMallList bar = this.topBar;
            this.bindTopBar(bar);
            this.listContainer = new LinearLayout(this.context);
            this.listContainer.setOrientation(LinearLayout.VERTICAL);
            AutoScaleScrollView scroll = this.scrollView = (AutoScaleScrollView) this.pullRefreshView.getRefreshableView();
            scroll.setPullToRefreshScrollView(this.pullRefreshView);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.setVerticalScrollBarEnabled(false);
            // A ScrollView holds a single direct child, so anything already inside is removed
            // before the container is added.
            scroll.removeAllViews();
            scroll.addView(this.listContainer);
        }

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    public void onEvent(CityHolder holder) {
        // A holder without a city still reloads the current one; the name update is posted through
        // the top bar view so it runs on the main thread.
        City city = holder.getCity();
        if (city != null) {
            this.city = city;
            Log.d(TAG, city.getName());
            CityNameUpdater updater = new CityNameUpdater(this, city);
            this.topBar.post(updater);
        }

        this.requestMalls(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.pullRefreshView != null && this.pullRefreshView.i()) {
            this.pullRefreshView.j();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current city under the same key as the argument, so it may be a city chosen
        // after creation.
        outState.putSerializable(ExtraKey.CITY.getKey(), this.city);
        super.onSaveInstanceState(outState);
    }
}
