/*
 * Hosts the five-tab main screen. onCreate builds the tab bar from parallel arrays, starts a
 * background city check, asks the LocationManager for a fix and registers with the event bus,
 * which later delivers city, badge-count and intent events to the onEvent overloads. Location
 * fixes are stored in the session and preferences and, until a city is known, sent to a
 * reverse-geocoding service. locateCity loads the city list from the server and matches the client
 * IP against it. Notification intents from the scanner result or the event bus pass through
 * handleIntent, which logs them and routes them to a detail screen, a tab, a web page or the
 * messages screen.
 */
package com.bellenix.mallshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bellenix.common.domain.PushNotification;
import com.bellenix.common.domain.PushNotificationCustomFields;
import com.bellenix.domain.City;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.CitySwitchEventInterface;
import com.bellenix.mallshow.interfaces.MessageRedPointChangedEventInterface;
import com.bellenix.mallshow.interfaces.NotificationHandleInterface;
import com.bellenix.mallshow.interfaces.QRScannedEventInterface;
import com.bellenix.mallshow.model.CityHolder;
import com.bellenix.mallshow.model.IntentHolder;
import com.bellenix.mallshow.model.MallShowType;
import com.bellenix.mallshow.model.ShowItem;
import com.bellenix.mallshow.push.service.PushConfig;
import com.bellenix.mallshow.scan.CaptureActivity;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.message.MessagesActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireSearchActivity;
import com.bellenix.mallshow.ui.retails.RetailDetailActivity;
import com.bellenix.mallshow.ui.retails.RetailSearchActivity;
import com.bellenix.mallshow.ui.retails.RetailSearchScope;
import com.bellenix.mallshow.ui.wish.CommunityWishesActivity;
import com.bellenix.mallshow.ui.wish.DailyDozenWishFragment;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.LocationUtils;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.TextResources;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Mall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class MainActivity extends BaseActivity implements CitySwitchEventInterface,
        MessageRedPointChangedEventInterface, NotificationHandleInterface,
        QRScannedEventInterface {

    final String tag = getClass().getSimpleName();
    private SessionState session = SessionState.getInstance();
    /**
     * Only onCreate assigns this, from the saved bundle, and onSaveInstanceState writes it back
     * unchanged.
     */
    private int currentIndex = 0;

    /**
     * These four arrays run in parallel and are indexed by tab position 0 to 4. Adding or
     * reordering a tab means changing all of them, and createTabView, lookAround and handleIntent
     * all refer to tabs by their position number.
     */
    private Class<?>[] tabClasses = new Class<?>[] { DailyDozenWishFragment.class,
            CommunityWishesActivity.class, MallsTabFragment.class, MallsTabFragmentAlt.class, MineTabFragment.class };
    /**
     * Drawable for each tab indicator, read by createTabView.
     */
    private int[] tabIcons = new int[] { R.drawable.tab_main_daily_dozen,
            R.drawable.tab_main_community, R.drawable.tab_main_create, R.drawable.tab_main_home,
            R.drawable.tab_main_mine };
    /**
     * Tags name each TabSpec in initTabs, and FragmentTabHost uses a tab's tag as the tag of the
     * fragment it creates for that tab.
     */
    private int[] tabTagResIds = new int[] { R.string.tab_main_tag_dailydozen,
            R.string.tab_main_tag_community, R.string.tab_main_tag_shakes,
            R.string.tab_main_tag_products, R.string.tab_main_tag_mine };
    private int[] tabTitleResIds = new int[] { R.string.tab_main_text_wish,
            R.string.tab_main_text_explore, R.string.tab_main_text_create,
            R.string.tab_main_text_home, R.string.tab_main_text_mine };

    /****************** Tab *******************/
    FragmentTabHost tabHost;
    /**
     * The three badge views stay null until createTabView runs for tabs 0, 4 and 1, so onEvent
     * checks each one for null before posting a show or hide runnable.
     */
    ImageView dailyDozenPoint;
    ImageView messagePoint;
    ImageView communityPoint;

    /**
     * Set by initLocation; the same listener is registered in requestLocation and removed in
     * onDestroy.
     */
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Chosen in requestLocation and left null when neither GPS nor network location is enabled.
     */
    private String provider;
    /**
     * While false and no current city is set, each location change sends another reverse-geocode
     * request.
     */
    private boolean geocoded = false;
    /**
     * Blocks a second scanner launch until onResume clears it on return.
     */
    private boolean scanStarted;

    /**
     * Tab 2 gets its own layout with no icon or title set here; every other tab gets its icon and
     * title from the arrays by index, and tabs 4, 0 and 1 also keep their badge ImageView in a
     * field. The layout is inflated with a null parent, so the root's layout params are not
     * resolved against the tab widget.
     */
    private View createTabView(int index) {
        View view;
        if (index == 2) {
            view = LayoutInflater.from(this).inflate(
                    R.layout.tab_indicator_main_create_layout, null);

        } else {
            view = LayoutInflater.from(this).inflate(R.layout.tab_indicator_main_layout, null);
            ((ImageView) view.findViewById(R.id.imageview)).setImageResource(tabIcons[index]);
            ((TextView) view.findViewById(R.id.textview)).setText(tabTitleResIds[index]);
            if (index == 4) {
                messagePoint = (ImageView) view.findViewById(R.id.tab_indicator_point);
            } else if (index == 0) {
                dailyDozenPoint = (ImageView) view.findViewById(R.id.tab_indicator_point);
            } else if (index == 1) {
                communityPoint = (ImageView) view.findViewById(R.id.tab_indicator_point);
            }
        }
        return view;
    }

    /**
     * Stores the fix in the session and in preferences, then asks for a reverse geocode only while
     * no city is known. The coordinates are narrowed to float, which keeps about seven significant
     * digits.
     */
    void handleLocationChanged(final Location location) {
        SessionState.getInstance().setLocation(location);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putFloat("latitude", (float) location.getLatitude());
        edit.putFloat("longitude", (float) location.getLongitude());
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        edit.apply();

        if (location != null && !geocoded && SessionState.getInstance().getCurrentCity() == null) {
            // The request is asynchronous; GeoReverseCallback receives the response later and
            // holds this activity.
            ApiClient.requestJsonAsync(
                    this,
                    false,
                    "http://api.map.baidu.com/geocoder?output=json&key=YOUR_BAIDU_MAP_KEY&location="
                            + location.getLatitude() + "," + location.getLongitude(), false,
                    new HashMap<String, Object>(), new GeoReverseCallback(this));
        }
    }

    private void saveCurrentIp(final String ip) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("currentIp", ip);
        edit.apply();
    }

    /**
     * 根据IP地址查找城市
     */
    private City lookupCityByIp(final String thisIp) {
        String url = "http://ip.taobao.com/service/getIpInfo.php?ip=" + thisIp;
        JsonObject jo = ApiClient.requestJsonSync(this, false, url, false, new HashMap<String, Object>());
        if (jo != null) {
            JsonElement codeElement = jo.get("code");
            // Only a response whose "code" is 0 is read further.
            if (codeElement != null && codeElement.getAsInt() == 0) {
                JsonObject dJo = jo.getAsJsonObject("data");
                if (dJo != null) {
                    JsonElement cityElement = dJo.get("city");
                    // A missing or JSON-null city becomes null, which skips the loop and falls
                    // through to return null.
                    String cityName = cityElement == null || cityElement.isJsonNull() ? null : cityElement.getAsString();
                    List<City> cities = session.getCities();
                    if (cities == null || cities.isEmpty()) {
                        return null;
                    }
                    if (!TextUtils.isEmpty(cityName)) {
                        for (City city : cities) {
                            if (city.getName().contains(cityName)) {
                                return city;
                            }
                            if (cityName.contains(city.getName())) {
                                return city;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The layout is set in onCreate instead.
     */
    @Override
    protected void initContent(final Bundle bundle) {
    }

    /**
     * 初始化底部的5个Tab
     */
    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.main_real_tabcontent);
        for (int i = 0, arrayLength = tabClasses.length; i < arrayLength; i++) {

            View tabIndicator = createTabView(i);

            TabHost.TabSpec tabSpec = tabHost.newTabSpec(this.getString(tabTagResIds[i]))
                    .setIndicator(tabIndicator);
            // Passing null arguments means each tab fragment is created with no arguments bundle.
            tabHost.addTab(tabSpec, tabClasses[i], null);
        }
        TabWidget tabWidget = tabHost.getTabWidget();
        // Removes the separators drawn between tab indicators.
        tabWidget.setDividerDrawable(null);
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            // Setting a click listener on each indicator replaces the one TabWidget installed, so
            // tab switching on tap goes through TabClickListener, which is given the tab's index.
            tabWidget.getChildAt(i).setOnClickListener(new TabClickListener(this, i));
        }

        // Handle tab change event
        tabHost.setOnTabChangedListener(new TabChangeListener(this));

    }

    /**
     * Makes a blocking server call, so it waits for the response. When the call fails it returns
     * null; otherwise the session's city list is replaced with the loaded cities, the client IP is
     * saved, and the returned city is the result of lookupCityByIp, which is null when the IP
     * matches no city. Any locale strings in the response are installed as text overrides.
     */
    final City locateCity() {
        // Load cities
        ResponseObject response = ApiClient.requestSync(this, false, "onlineCitiesWithLocale", true,
                null);
        City city = null;
        if (response == null) {
            return city;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) JsonUtil.convert(response.getData(),
                new MapTypeReference(this));
        Log.d(tag, "Cities loaded");
        List<City> cities = null;
        Object citiesObj = data.get("cities");
        if (citiesObj != null) {
            cities = (List<City>) JsonUtil.convert(citiesObj, new CityListTypeReference(this));
        }
        if (cities != null && !cities.isEmpty()) {
            // Clears and refills the session's existing list in place instead of swapping it, so
            // other holders of that list see the new cities.
            session.getCities().clear();
            session.getCities().addAll(cities);
            String clientIp = session.getClientIp();
            saveCurrentIp(clientIp);
            city = SessionState.getInstance().getCurrentCityOrDefault();
            final long currentCityId = preferences.getLong("currentCityId", 0L);
            if (currentCityId != 0) {
                for (City c : cities) {
                    if (c.getUid().equals(city.getUid())) {
                        city = c;
                    }
                }
            }

            city = this.lookupCityByIp(clientIp);

            // Load locales
            Object localesObj = data.get("locales");
            if (localesObj != null) {
                @SuppressWarnings("unchecked")
                Map<String, String> localesMap = (Map<String, String>) JsonUtil.convert(localesObj,
                        new StringMapTypeReference(this));
                if (localesMap != null) {
                    // Server-supplied strings are handed to TextResources as overrides only when
                    // the "locales" entry converts to a non-null map.
                    TextResources.setOverrides(localesMap);
                }
            }
        }
        return city;
    }

    /**
     * Must run before requestLocation and onDestroy, both of which use locationManager and
     * locationListener.
     */
    private void initLocation() {
        // Location query
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new MainLocationListener(this);
    }

    /**
     * Returns at once if the session already has a location. Otherwise it picks the provider: GPS
     * when only GPS is on, network when only network is on, and when both are on, GPS unless GPS
     * has no last-known fix, in which case network. A last-known fix is applied immediately, then
     * updates are requested from the chosen provider.
     */
    private void requestLocation() {
        if (SessionState.getInstance().getLocation() != null) {
            return;
        }
        boolean isGpsEnabled = LocationUtils.isGpsEnabled(locationManager);
        boolean isNetworkEnabled = LocationUtils.isNetworkEnabled(locationManager);

        if (!isGpsEnabled && !isNetworkEnabled) {
            // no network provider is enabled
        } else {
            Location location = null;
            if (isGpsEnabled && !isNetworkEnabled) {
                location = (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                provider = LocationManager.GPS_PROVIDER;
            } else if (!isGpsEnabled && isNetworkEnabled) {
                location = (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (isGpsEnabled && isNetworkEnabled) {
                location = (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                provider = LocationManager.GPS_PROVIDER;
                if (location == null) {
                    location = (locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                    // The provider switches with the fallback, so later updates also come from the
                    // network provider.
                    provider = LocationManager.NETWORK_PROVIDER;
                }
            }

            if (location != null) {
                Log.i(tag, "get location from last known location: " + location.toString());
                this.handleLocationChanged(location);
            }
            if (provider != null) {
                // Updates arrive at most every 1000 ms and only after a 1 m move; because this
                // runs from onCreate, callbacks are delivered on the main thread's looper.
                locationManager.requestLocationUpdates(provider, 1000, 1, locationListener);
            }

        }
    }

    /**
     * Probes the camera by opening and releasing it. Camera.open throws when the camera is in use
     * or not permitted and returns null when there is no back-facing camera, and either case
     * yields false. The release is needed so the scanner can open the camera afterwards.
     */
    private boolean canOpenCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            return false;
        }
        if (camera == null) {
            return false;
        }
        camera.release();
        return true;
    }

    /**
     * Swaps between tabs 0 and 1; on any other tab it does nothing.
     */
    public void lookAround() {
        if (tabHost != null) {
            if (tabHost.getCurrentTab() == 0) {
                tabHost.setCurrentTab(1);
            } else if (tabHost.getCurrentTab() == 1) {
                tabHost.setCurrentTab(0);
            }
        }
    }

    public void openSearch(final RetailSearchScope scope) {
        this.openSearch(scope, null);
    }

    /**
     * Shows a toast and returns when the session reports no unread state; otherwise it passes the
     * scope and the mall, which may be null, to the search screen under request code 1016.
     */
    public void openSearch(final RetailSearchScope scope, final Mall currentMall) {
        if (!SessionState.getInstance().hasUnread()) {
            this.showToast("请等待加载完成才能继续哦!");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(ExtraKey.RETAIL_SEARCH_ACTIVITY_TYPE.getKey(), scope);
        intent.putExtra(ExtraKey.MALL.getKey(), currentMall);
        intent.setClass(this, RetailSearchActivity.class);
        this.startActivityForResult(intent, 1016);
    }

    /**
     * The scanner's result returns to onActivityResult under request code 6001.
     */
    public void startScan() {
        if (scanStarted) {
            return;
        }
        if (!canOpenCamera()) {
            UiHelper.showConfirmDialog(this, null, "提示", "亲, 请先允许小鹿使用摄像头权限哦!", "确认");
            return;
        }
        this.scanStarted = true;
        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);
        startActivityForResult(intent, 6001);
    }

    public void onQuestionnairesClick() {
        Intent intent = new Intent();
        intent.setClass(this, QuestionnaireSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Reads a PushNotification from the extras and returns if there is none. The communication and
     * scan ids are logged to the server first, whatever the type. Retail-related types open the
     * retail detail screen when a retail id is present; NEW_RETAIL without one fetches merchant
     * info for the other user and continues in ScanUserCallback. SHAKE_RETAIL and NEW_ACTIVITY
     * switch to tab 3, NORMAL opens a URL, a page or the messages screen, and other types do
     * nothing more.
     */
    @Override
    public void handleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        PushNotification pn = (PushNotification) intent
                .getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getKey());
        if (pn == null) {
            return;
        }

        Map<String, Object> customFields = pn.getCustomFields();
        PushNotificationCustomFields customFieldsObj = new PushNotificationCustomFields(customFields);

        Long communicationId = customFieldsObj.getCommunicationId();
        if (communicationId != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("communicationId", communicationId);
            // Fire-and-forget: with a null listener nothing is done with the response.
            ApiClient.requestAsync((Context) this, false, "log/communication", true, params,
                    (ResultListener) null);
        }

        Long scannedUserId = customFieldsObj.getScannedUserId();
        if (scannedUserId != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("scannedUserId", scannedUserId);
            ApiClient.requestAsync((Context) this, false, "log/scan", true, params,
                    (ResultListener) null);
        }

        MessageTypeEnum type = MessageTypeEnum.getByCode(pn.getType());

        if (type == MessageTypeEnum.NEW_RETAIL || type == MessageTypeEnum.NEW_MEMBER
                || type == MessageTypeEnum.USER_MEMBER_LEVEL_UP
                || type == MessageTypeEnum.NEW_COUPON
                || type == MessageTypeEnum.NEW_QUESTIONNAIRE
                || type == MessageTypeEnum.BRAND_INTRODUCTION) {
            Long retailId = customFieldsObj.getRetailId();
            if (retailId != null) {
                // The custom fields go in first and the intent's own extras last, so putAll
                // overwrites any key they share; an intent carrying from_notification=false leaves
                // the bundle with false, not the true set just above.
                Bundle bundle = customFieldsObj.toBundle();
                bundle.putBoolean("from_notification", true);
                bundle.putSerializable(ExtraKey.PUSH_NOTIFICATION.getKey(), pn);
                bundle.putAll(intent.getExtras());
                RetailDetailActivity.openDetail(this, retailId, bundle);
            } else {
                if (type == MessageTypeEnum.NEW_RETAIL) {
                    Long otherUserId = customFieldsObj.getOtherUserId();
                    if (otherUserId != null) {
                        Bundle bundle = customFieldsObj.toBundle();
                        bundle.putBoolean("from_notification", true);
                        bundle.putSerializable(ExtraKey.PUSH_NOTIFICATION.getKey(), pn);
                        bundle.putAll(intent.getExtras());

                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("otherUserId", otherUserId);
                        ApiClient.requestAsync(this, false, "user/merchantInfo", true, params,
                                new ScanUserCallback(this, bundle));

                    }
                }
            }
        } else if (type == MessageTypeEnum.SHAKE_RETAIL) {
            // Tab 3 is MallsTabFragmentAlt in tabClasses.
            tabHost.setCurrentTab(3);
        } else if (type == MessageTypeEnum.NEW_ACTIVITY) {
            tabHost.setCurrentTab(3);
        } else if (type == MessageTypeEnum.NORMAL) {
            // Clears the flag on the activity's intent so fragments that read it, as
            // TabMainCoupons.handleIntent does, do not act on this notification again.
            intent.putExtra("from_notification", false);
            if (!TextUtils.isEmpty(customFieldsObj.getUrl())) {
                WebViewActivity.start(this, customFieldsObj.getUrl(), null, new Bundle());
            } else if (customFieldsObj.getPageId() != null && customFieldsObj.getPageId() > 0) {
                String url = "http://m.webpages.example/site/page/" + customFieldsObj.getPageId();
                Bundle bundle = new Bundle();
                bundle.putString("title", "消息");
                bundle.putLong("pageId", customFieldsObj.getPageId());
                bundle.putAll(intent.getExtras());
                WebViewActivity.start(this, url, null, bundle);
            } else {
                // Logged out, the user is sent to login or registration instead of the
                // messages screen.
                if (!SessionState.getInstance().isLoggedIn()) {
                    UiHelper.startLoginOrRegister(this);
                } else {
                    Intent messageIntent = new Intent();
                    messageIntent.setClass(this, MessagesActivity.class);
                    this.startActivity(messageIntent);
                }
            }

        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 6001 && resultCode == Activity.RESULT_OK
                && intent != null) {
            this.handleIntent(intent);
            Intent existingIntent = getIntent();
            if (existingIntent != null) {
                existingIntent.putExtras(intent.getExtras());
            } else {
                existingIntent = intent;
            }
            setIntent(existingIntent);
        }

    }

    /**
     * Order matters: the layout must be set before initTabs looks up the tab host, tabs must exist
     * before a saved tab is restored or the posted intent runnable switches tabs, and initLocation
     * must precede requestLocation.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // location
        initLocation();
        initTabs();

        // handle intent
        this.post(new MainIntentRunnable(this));

        if (savedInstanceState != null) {
            // The default 3 applies only when the bundle lacks the key.
            currentIndex = savedInstanceState.getInt("currentIndex", 3);
            tabHost.setCurrentTab(currentIndex);
        }
        CityCheckTask cityCheckTask = new CityCheckTask(this);
        // Start the city check task on the thread pool where available
        try {
            // From API 11, execute() runs tasks one at a time on a shared serial executor, so the
            // thread pool is used to avoid queuing behind other tasks.
            if (Build.VERSION.SDK_INT >= 11) {
                cityCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                cityCheckTask.execute();
            }
        } catch (RejectedExecutionException ree) {
            Log.w(tag, "Could not request auto focus", ree);
        }

        this.requestLocation();

        // Register event bus
        EventBusHolder.getBus().register(this);

        // The session's ready flag makes push setup run once per session rather than on every
        // activity recreation.
        if (!session.isReady()) {
            // Init push
            new PushConfig(this).start();
            session.setReady(true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the location updates registered in requestLocation and the bus registration
        // in onCreate.
        locationManager.removeUpdates(locationListener);
        EventBusHolder.getBus().unregister(this);
    }

    /**
     * handle city switch event
     */
    @Override
    public void onEvent(final CityHolder cityEvent) {
        City city = cityEvent.getCity();
        if (city != null) {
            Log.d(tag, city.getName());
        }
    }

    /**
     * Badge changes are posted as runnables rather than applied directly; a count above 0 shows
     * the matching badge and 0 or less hides it.
     */
    @Override
    public void onEvent(final ShowItem showItem) {
        if (messagePoint != null && showItem.getType() == MallShowType.MESSAGE) {
            if (showItem.getCount() > 0) {
                this.post(new ShowViewRunnable(this));
            } else {
                this.post(new HideMessagePointRunnable(this));
            }
        } else if (dailyDozenPoint != null && showItem.getType() == MallShowType.DAILY_DOZEN) {
            if (showItem.getCount() > 0) {
                this.post(new ShowDailyDozenPointRunnable(this));
            } else {
                this.post(new HideDailyDozenPointRunnable(this));
            }
        } else if (communityPoint != null && showItem.getType() == MallShowType.COMMUNITY) {
            if (showItem.getCount() > 0) {
                this.post(new ShowCommunityPointRunnable(this));
            } else {
                this.post(new HideCommunityPointRunnable(this));
            }
        }

    }

    @Override
    public void onEvent(final IntentHolder intentHolder) {
        if (intentHolder != null) {
            Intent intent = intentHolder.getIntent();
            this.handleIntent(intent);
            Intent existingIntent = getIntent();
            if (existingIntent != null) {
                existingIntent.putExtras(intent.getExtras());
            } else {
                existingIntent = intent;
            }
            setIntent(existingIntent);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-allows startScan once the user returns from the scanner or any other screen.
        scanStarted = false;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putInt("currentIndex", currentIndex);
        super.onSaveInstanceState(outState);
    }

}
