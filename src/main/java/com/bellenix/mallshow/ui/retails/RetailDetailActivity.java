/*
 * Shows a retail's full detail page: address, hours, phone, average price, a buy, shake or tip
 * area, a follow button, and three tabs for questionnaires, activities and coupons. Other screens
 * enter through openDetail, which requests the retail by id and leaves the rest to
 * RetailDetailOpenCallback. initContent picks the retail from the launch parameters and falls back
 * to the one stored in SessionState; setupTabs stores it there again, so the session holds the
 * retail last set up here. onCreate builds the views, then acts on a showShake flag and on
 * push-notification extras through handleIntent, which switches tabs by index and opens pages.
 * Follow, buy and shake actions go through listener objects built with this activity.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.enums.PageTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.NotificationHandleInterface;
import com.bellenix.mallshow.ui.WebViewActivity;
import com.bellenix.mallshow.ui.activity.ActivitiesListFragment;
import com.bellenix.mallshow.ui.activity.ActivitiesListType;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.ui.coupons.CouponsFragment;
import com.bellenix.mallshow.ui.coupons.CouponsListType;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireListFragment;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireListType;
import com.bellenix.mallshow.ui.shake.ShakeActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.TextResources;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.PagerSlidingTabStrip;
import com.bellenix.mallshow.widgets.TabPagerAdapter;
import com.bellenix.mallshow.widgets.TopBarRetail;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Retail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetailDetailActivity extends BaseActivity implements NotificationHandleInterface
{
    String tag = getClass().getSimpleName();

    Retail retail;
    /**
     * Session singleton, captured when the activity object is created. It supplies the fallback
     * retail and the payment flag used in initViews.
     */
    SessionState userSession=SessionState.getInstance();
    private TopBarRetail topBar;
    private Button followButton;
    private ImageView headImage ;//头部图
    private LinearLayout addressLayout ;//地址布局
    private TextView addressText ;//地址内容

    private LinearLayout businessHoursLayout;
    private TextView businessHoursText;
    private LinearLayout telephoneLayout;
    private TextView telephoneText;
    private LinearLayout avgPriceLayout;
    private TextView avgPriceText;
    private LinearLayout buyButtonLayout ;
    private View buyButton;
    private FrameLayout buyLayout;

    private FrameLayout shakeLayout;
    private View shakeButton;
    private FrameLayout buyTipLayout;
    private TextView buyTipText;
    private ViewPager viewPager ;
    /**
     * Tab fragments in the order questionnaires, activities, coupons; handleIntent selects tabs 0,
     * 1 and 2 by this order.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Shows the loading indicator only if one is not already up, then requests the retail by id.
     * RetailDetailOpenCallback receives the extras and the calling activity and takes over when
     * the reply arrives.
     */
    public static void openDetail(final BaseActivity activity, Long retailId, final Bundle extras){
        Map<String,Object> params=new HashMap<String,Object>();
        params.put("retailId",retailId);
        if(!UiHelper.loading){
            UiHelper.showLoading(activity);
        }
        ApiClient.requestAsync(activity,false,"retail",true,params, new RetailDetailOpenCallback(extras,activity));
    }

    /**
     * Saves the retail into the session before the fragments are created. The three titles are
     * added in the same order as the fragments. The offscreen limit equals the fragment count (3),
     * so all tabs stay created while swiping. The first tab is selected before the strip is
     * attached.
     */
    private void setupTabs(PagerSlidingTabStrip pagerSlidingTabStrip) {
        fragments = new ArrayList<>();
        SessionState sessionState=SessionState.getInstance();
        sessionState.setRetail(retail);
        QuestionnaireListFragment questionnaireListFragment = QuestionnaireListFragment.newInstanceWithData(QuestionnaireListType.QUESTIONNAIRES_LIST_RETAIL,retail);
        fragments.add(questionnaireListFragment);
        ActivitiesListFragment activityListFragment = ActivitiesListFragment.newRetailInstance(retail, ActivitiesListType.ACTIVITIES_LIST_RETAIL);
        fragments.add(activityListFragment);
        CouponsFragment couponsFragment = CouponsFragment.newInstance(CouponsListType.COUPONS_LIST_RETAIL,retail);
        fragments.add(couponsFragment);
        List<String> fragmentTitles=new ArrayList<String>();
        fragmentTitles.add("问卷");
        fragmentTitles.add("活动");
        fragmentTitles.add("优惠");
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, fragmentTitles));
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    /**
     * Runs only when both the retail and its brand are present. The title prefers the retail name,
     * then the brand name, then the default text. The page id goes into both the URL and the
     * bundle.
     */
    private void showBrandStory(Long pageId) {
        if((retail!=null)&& retail.getBrand()!=null){
            Bundle bundle = new Bundle();
            String url = "http://m.shopping.example/app/page/"+pageId;
            String title="品牌故事";
            if(retail.getName()!=null){
                title="【"+retail.getName()+"】"+"故事";
            }else{
                if((retail.getBrand()!=null)&&(retail.getBrand().getName()!=null))
                {
                    title="【"+retail.getBrand().getName()+"】故事";
                }
            }
            bundle.putLong("pageId",pageId);
            bundle.putString("title", title);
            openWebPage(url,PageTypeEnum.BRAND_INTRO_PAGE,bundle);
        }
    }

    /*WebView页面开始*/
    private void openWebPage(String url, PageTypeEnum pageType,Bundle bundle){
        WebViewActivity.start(getBaseActivity(), url, pageType,bundle);
    }

    /*WebView页面结束*/
    private void setupTopBar()
    {
        // Here a true follow flag gives the fishbone icon, and false, null or no retail gives the
        // fish icon, which is the same mapping updateFollowButton uses. setTitle dereferences
        // retail, so retail must be non-null.
        topBar.initViews();

        DetailBackClickListener backClickListener = new DetailBackClickListener(this);
        topBar.backView.setOnClickListener(backClickListener);
        topBar.backArea.setOnClickListener(backClickListener);

        if((retail!=null)&&(retail.getIsFollower()!=null)&&retail.getIsFollower()){
            topBar.followImage.setImageResource(R.drawable.icon_fishbone_with_mask);
        }else{
            topBar.followImage.setImageResource(R.drawable.icon_fish_with_mask);
        }
        UnfollowClickListener unfollowClickListener=new UnfollowClickListener(this);
        topBar.followImage.setOnClickListener(unfollowClickListener);
        topBar.followArea.setOnClickListener(unfollowClickListener);
        topBar.setTitle(retail.getName());

    }
    /**
     * Unlike showBrandStory, this needs only the retail and not its brand. The title fallback
     * order is the same, and nothing opens when there is no retail.
     */
    private void showActivityPage(Long pageId) {
        PageTypeEnum pageTypeEnum =PageTypeEnum.BRAND_ACTIVITY_PAGE;
        Bundle bundle = new Bundle();
        String url = "http://m.shopping.example/app/page/"+pageId;
        String title="活动";
        if(retail!=null)
        {
            if(retail.getName()!=null){
                title="【"+retail.getName()+"】"+"活动";
            }else{
                if((retail.getBrand()!=null)&&(retail.getBrand().getName()!=null))
                {
                    title="【"+retail.getBrand().getName()+"】"+"活动";
                }
            }
            bundle.putLong("pageId", pageId);
            bundle.putString("title", title);
            WebViewActivity.start(this,url,pageTypeEnum,bundle);
        }
    }

    /**
     * Called from onCreate; it runs setupTopBar and builds the tabs before binding the detail
     * fields. Every field read below assumes retail is non-null.
     */
    private void initViews(){
        topBar = (TopBarRetail) findViewById(R.id.top_bar_retail);
        setupTopBar();

        viewPager = (ViewPager)findViewById(R.id.retail_detail_viewpager);
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
        pagerSlidingTabStrip.setRadius(15);
        setupTabs(pagerSlidingTabStrip);

        headImage = (ImageView) findViewById(R.id.retail_detail_img_head);
        addressLayout = (LinearLayout) findViewById(R.id.retail_detail_layout_address);
        addressText = (TextView) findViewById(R.id.retail_detail_text_address);
        businessHoursLayout=(LinearLayout) findViewById(R.id.retail_detail_layout_businesshours);
        businessHoursText = (TextView) findViewById(R.id.retail_detail_text_businesshours);
        telephoneLayout=(LinearLayout) findViewById(R.id.retail_detail_layout_telephone);
        telephoneText = (TextView) findViewById(R.id.retail_detail_text_telephone);
        avgPriceLayout=(LinearLayout) findViewById(R.id.retail_detail_layout_avgprice);
        avgPriceText = (TextView) findViewById(R.id.retail_detail_text_avgprice);
        buyTipLayout = (FrameLayout) findViewById(R.id.retail_detail_layout_buy_tip);
        buyLayout = (FrameLayout) findViewById(R.id.retail_detail_layout_buy);
        shakeLayout=(FrameLayout) findViewById(R.id.retail_detail_layout_shake);
        buyTipText = (TextView) findViewById(R.id.retail_detail_text_buy_tip);
        buyButtonLayout = (LinearLayout) findViewById(R.id.retail_detail_layout_buybutton);
        buyButton = findViewById(R.id.retail_detail_button_buy);


        headImage.setOnClickListener(new DetailActionClickListener(this));
        buyButton.setOnClickListener(new LoginRequiredClickListener(this));

        shakeButton=findViewById(R.id.retail_detail_button_shake);
        shakeButton.setOnClickListener(new ShakeClickListener(this));

        followButton = (Button) findViewById(R.id.retail_detail_button_follow);
        updateFollowButton();
        followButton.setOnClickListener(new FollowClickListener2(this));
        // The head image is loaded only when a main image URL exists; otherwise headImage stays as
        // the layout set it.
        if (retail.getMainImageUrl() != null)
        {
            ApiClient.displayImage2(this, headImage, retail.getMainImageUrl(), R.drawable.product_image_placeholder);
        }

        addressText.setText(retail.getAddress());

        buyTipText.setText(TextResources.getString("PAY_BUTTON_TITLE"));

        // Missing hours or phone make the row INVISIBLE, which keeps its space in the layout,
        // unlike GONE.
        if(retail.getOpenTime()==null){
            businessHoursLayout.setVisibility(View.INVISIBLE);
        }else{
            businessHoursText.setText(""+retail.getOpenTime());
        }
        if(retail.getTelephone()==null){
            telephoneLayout.setVisibility(View.INVISIBLE);
        }
        else{
            telephoneText.setText(""+retail.getTelephone());
        }
        if(retail.getAveragePrice()==null){
            avgPriceText.setText("0");
        }else{
            avgPriceText.setText(""+retail.getAveragePrice().intValue());
        }

        // Choice of bottom area: isPayOnline true shows buy. isPayOnline false shows shake when a
        // shake id exists, and the tip otherwise. isPayOnline null shows shake when a shake id
        // exists, and otherwise shows buy or tip according to the session's payment flag through
        // setBuyVisible, which leaves the shake area as the layout set it.
        if(retail.getIsPayOnline()!=null){
            if(retail.getIsPayOnline()){
                buyLayout.setVisibility(View.VISIBLE);
                shakeLayout.setVisibility(View.GONE);
                buyTipLayout.setVisibility(View.GONE);
            }else{
                if(retail.getShakeId()!=null){
                    shakeLayout.setVisibility(View.VISIBLE);
                    buyLayout.setVisibility(View.GONE);
                    buyTipLayout.setVisibility(View.GONE);
                }else{
                    shakeLayout.setVisibility(View.GONE);
                    buyLayout.setVisibility(View.GONE);
                    buyTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }else{
            if(retail.getShakeId()!=null){
                shakeLayout.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.GONE);
                buyTipLayout.setVisibility(View.GONE);
            }else{
                if(userSession.isShowPayment()){
                    setBuyVisible(true);
                }else{
                    setBuyVisible(false);
                }
            }
        }
    }

    /**
     * Does nothing without a retail and a brand. The brand's name is replaced by the retail's
     * brand name before the title is built. With an introduction page id, the URL points at that
     * page and the bundle carries both the page id and the brand id. Without one, it points at
     * page 0 with the brand-intro page type code and the brandId as query parameters.
     */
    final void showBrandIntro()
    {
        if((retail==null)||(retail.getBrand()==null))
        {
            return;
        }
        Brand brand=retail.getBrand();
        brand.setName(retail.getBrandName());
        String url="";
        Bundle bundle=new Bundle();
        if(brand.getIntroductionPageId()!=null)
        {
            url=("http://m.shopping.example/app/page/"+brand.getIntroductionPageId());
            bundle.putLong("pageId",brand.getIntroductionPageId());
            bundle.putLong("brandId",brand.getUid());
        }else{
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append("pageType").append("=").append(PageTypeEnum.BRAND_INTRO_PAGE.getCode());
            if(brand!=null){
                stringBuilder.append("&").append("brandId").append("=").append(brand.getUid());
                bundle.putLong("brandId",brand.getUid());
            }
            url=("http://m.shopping.example/app/page/0?"+stringBuilder.toString());
        }
        String title="【"+brand.getName()+"】"+"故事";
        bundle.putString("title",title);
        openWebPage(url,PageTypeEnum.BRAND_INTRO_PAGE,bundle);
    }
    /**
     * Sets the button text and the top-bar icon together so they always show the same state. A
     * null retail or a null flag shows the not-followed state.
     */
    final void updateFollowButton(){
        if ((retail != null) && (retail.getIsFollower()!=null)&&retail.getIsFollower()) {
            followButton.setText("已关注");
            topBar.followImage.setImageResource(R.drawable.icon_fishbone_with_mask);
        }else{
            followButton.setText("+关注");
            topBar.followImage.setImageResource(R.drawable.icon_fish_with_mask);

        }
    }
    final void toggleFollow(){
        // Login state is taken from isLoggedIn. When it is false, only the login prompt is
        // shown and no request is sent.
        boolean isLoggedIn=SessionState.getInstance().isLoggedIn();
        if(!isLoggedIn){
            UiHelper.showLoginConfirm(this);
            return;
        }
        // The endpoint follows the retail's follow flag: true unfollows, and false or null
        // follows. The loading indicator is shown only if one is not already up, and
        // DetailFollowCallback receives this activity for the reply.
        String api="user/follow/retail";
        if((retail.getIsFollower()!=null)&&retail.getIsFollower())
        {
            api="user/unfollow/retail";
        }
        Map<String,Object> params=new HashMap<String,Object>();
        params.put("retailId",retail.getUid());
        if(!UiHelper.loading){
            UiHelper.showLoading(this);
        }
        ApiClient.requestAsync(this,false,api,true,params,
                new DetailFollowCallback(this));
    }
    /**
     * Starts the order screen with pay set to true, the whole retail, and the retail, brand and
     * mall names as separate extras. retail must be non-null here.
     */
    final void openOrderDetail(){
        Intent intent = new Intent();
        intent.setClass(RetailDetailActivity.this,
                OrderDetailActivity.class);
        intent.putExtra("pay", true);
        intent.putExtra(ExtraKey.RETAIL.getKey(), retail);
        intent.putExtra("retailName",retail.getName());
        intent.putExtra("brandName",retail.getBrandName());
        intent.putExtra("mallName",retail.getMallName());
        startActivity(intent);
    }
    /**
     * An explicit RETAIL parameter wins. The session's retail is used only when none is given, so
     * a page opened without extras shows the retail that setupTabs stored last.
     */
    @Override
    protected void initContent(Bundle savedInstanceState){
        if (hasParam(ExtraKey.RETAIL))
        {
            retail= (Retail) getTypedParam(ExtraKey.RETAIL);
        }
        if(retail==null)
        {
            retail=userSession.getRetail();
        }
    }
    /**
     * The buy and tip areas are exclusive, with one VISIBLE and the other GONE; the shake area is
     * not touched.
     */
    public void setBuyVisible(boolean visible){
        if (visible) {
            buyLayout.setVisibility(View.VISIBLE);
            buyTipLayout.setVisibility(View.GONE);
        } else {
            buyLayout.setVisibility(View.GONE);
            buyTipLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected String getTopBarTitle()
    {
        // Falls back to the product detail title resource when no retail is loaded.
        if (retail != null)
        {
            return retail.getName();
        }
        return getString(R.string.product_detail_title);
    }


    @Override
    public void handleIntent(Intent intent)
    {
        if(intent!=null){
            // Acts only on intents flagged as launched from a status-bar notification. The flag is
            // reset on the intent first, so handling the same intent again does nothing.
            boolean fromNotification=intent.getBooleanExtra("from_notification", false);
            if(fromNotification)
            {//代表点击状态栏推送启动
                intent.putExtra("from_notification",false);
                PushNotification pushNotification=
                        (PushNotification)intent.getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getKey());
                if(pushNotification!=null)
                {
                    // Member notifications fall through with no action. Tab switches follow the
                    // fragment order from setupTabs: activities 1, coupons 2, questionnaires 0.
                    MessageTypeEnum messageType=MessageTypeEnum.getByCode(pushNotification.getType());
                    if((messageType==MessageTypeEnum.NEW_MEMBER)
                            ||(messageType==MessageTypeEnum.USER_MEMBER_LEVEL_UP))
                    {
                        // member notifications are not handled on this page
                    }else if(messageType==MessageTypeEnum.BRAND_INTRODUCTION){
                        // A missing extra reads as -1, so the brand story opens only for a
                        // positive id.
                        Long pageId=intent.getLongExtra("pageId",-1);
                        if(pageId>0){
                            showBrandStory(pageId);
                        }
                    }else if(messageType==MessageTypeEnum.NEW_ACTIVITY){
                        viewPager.setCurrentItem(1);
                        Long pageId=intent.getLongExtra("pageId",-1L);
                        // The activity page opens whenever the extra differs from its -1 default.
                        if(pageId!=-1){
                            showActivityPage(pageId);
                        }
                    }else if(messageType==MessageTypeEnum.NEW_COUPON){
                        viewPager.setCurrentItem(2);
                        // Coupons and questionnaires need a logged-in user. Otherwise the login or
                        // register screen starts instead, after the tab has already been switched.
                        boolean isLoggedIn=SessionState.getInstance().isLoggedIn();
                        if(isLoggedIn)
                        {
                            Long retailId=intent.getLongExtra("retailId",-1);
                            Long couponId=intent.getLongExtra("couponId",-1);
                            if(couponId>0&&couponId>0&&retailId>0){
                                CouponDetailActivity.loadCouponDetail(this,couponId,retailId);
                            }
                        }else{
                            UiHelper.startLoginOrRegister(this);
                        }
                    }else if(messageType==MessageTypeEnum.NEW_QUESTIONNAIRE){
                        viewPager.setCurrentItem(0);
                        boolean isLoggedIn=SessionState.getInstance().isLoggedIn();
                        if(isLoggedIn){
                            Long questionnaireId=intent.getLongExtra("questionnaireId",-1);
                            if(questionnaireId>0){
                                QuestionnaireActivity.start(this,questionnaireId);
                            }
                        }else{
                            UiHelper.startLoginOrRegister(this);
                        }
                    }else if(messageType==MessageTypeEnum.SHAKE_RETAIL){
                        boolean isLoggedIn=SessionState.getInstance().isLoggedIn();
                        if(isLoggedIn){
                            Long retailId=intent.getLongExtra("retailId",-1);
                            Long shakeId=intent.getLongExtra("shakeId",-1);
                            // A missing or non-positive shakeId extra falls back to the retail's
                            // own shake id when that id is positive. Example: an absent extra
                            // reads -1 and the retail's shake id is 7, so shake 7 opens; with
                            // neither, nothing opens. The mall id and retail name come from the
                            // loaded retail, while the retail id comes from the extra.
                            if(retailId>0){
                                if(!(shakeId>0)){
                                    if((retail.getShakeId()!=null)&&retail.getShakeId()>0){
                                        shakeId=retail.getShakeId();
                                    }
                                }
                                if(shakeId>0){
                                    Bundle args=new Bundle();
                                    args.putString("retailName", retail.getName());
                                    args.putSerializable(ExtraKey.RETAIL.getKey(), retail);
                                    ShakeActivity.loadShake(this,retail.getMallId(),retailId,shakeId,args,true);
                                }
                            }
                        }else{
                            UiHelper.startLoginOrRegister(this);
                        }
                    }
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_detail);

        topBar = (TopBarRetail) findViewById(R.id.top_bar_retail);
        setupTopBar();
        Intent intent=getIntent();

        // The show flag and the current retail are added to the activity's own intent before the
        // views are built, so later getIntent reads see them.
        Bundle args=new Bundle();
        args.putBoolean("isShowRetailActivities",true);
        args.putSerializable(ExtraKey.RETAIL.getKey(), retail);
        intent.putExtras(args);
        initViews();
        // With showShake set, a logged-out user gets the login prompt. A logged-in user goes
        // straight to the shake screen, but only when the retail has a positive shake id.
        boolean showShake=intent.getBooleanExtra("showShake",false);
        if(showShake)
        {
            boolean isLoggedIn=SessionState.getInstance().isLoggedIn();
            if(!isLoggedIn){
                UiHelper.showLoginConfirm(this);
            }else{
                if((retail!=null)&&(retail.getShakeId()!=null)&&retail.getShakeId()>0){
                    Bundle bundle=new Bundle();
                    bundle.putString("retailName", retail.getName());
                    bundle.putSerializable(ExtraKey.RETAIL.getKey(), retail);
                    ShakeActivity.loadShake(this,retail.getMallId(),retail.getUid(),retail.getShakeId(),bundle,true);
                }
            }
         }
        // Handled last so that the view pager and its tabs exist when a notification switches the
        // current item.
        handleIntent(intent);
    }
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves the retail under the RETAIL key that initContent reads, before the base class
        // saves its own state.
        outState.putSerializable(ExtraKey.RETAIL.getKey(), retail);


        super.onSaveInstanceState(outState);
    }
}
