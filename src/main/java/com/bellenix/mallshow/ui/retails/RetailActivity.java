/*
 * Shows a single retail as a scrolling page with a zoomable image banner at the top, a top bar,
 * and the retail's name, description and average price. initContent takes the Retail from the
 * launch parameters, and onCreate then builds every view from it, so the retail must already be
 * set when super.onCreate returns. updateHeaderAlpha fades the header, the info block and the top
 * bar as the page scrolls. toggleFollow sends a follow or unfollow request chosen from the
 * retail's current follow flag and hands the reply to RetailActivityFollowCallback. The retail is
 * written into the saved state so it survives recreation.
 */
package com.bellenix.mallshow.ui.retails;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.PullToZoomScrollView;
import com.bellenix.mallshow.widgets.TopBarRetail;
import com.bellenix.retail.domain.ObjectImage;
import com.bellenix.retail.domain.Retail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetailActivity  extends BaseActivity
{
    private PullToZoomScrollView scrollView;

    /**
     * Log tag, taken from the runtime simple class name and used by the debug output in
     * updateHeaderAlpha.
     */
    String tag=getClass().getSimpleName();

    private TopBarRetail topBar7;
    private View headerContainer;

    /**
     * update header color alpha every times the scroll position changes
     */
    void updateHeaderAlpha(int totalHeight, float scrollY)
    {
        // The fade factor f falls linearly from 1 at scrollY 0 to 0 once scrollY reaches
        // totalHeight minus the threshold, and is clamped at 0 after that. Example: totalHeight
        // 300 and a threshold of 100 px give canScrollHeight 200; scrollY 50 gives f 0.75, and
        // scrollY 250 gives -0.25, which is stored as 0. A negative scrollY leaves every view
        // unchanged.
        float canScrollHeight = totalHeight - getScrollThreshold();
        float f=0;
        Log.d(tag,"canScrollHeight: "+canScrollHeight + "  scrollY: "+scrollY);
        if (scrollY >= 0)
        {
            f = 1 - (scrollY) / canScrollHeight;
            Log.d(tag,"canScrollHeight: "+canScrollHeight + "  scrollY: "+scrollY + "   f: "+f);
            f = f<=0?0:f;
            headerContainer.setAlpha(f);
            infoView.setAlpha(f);
            // Search shows in the top bar only while the header is more than half opaque; f 0.75
            // shows it, and f 0.5 hides it.
            if(f>0.5)
            {
                topBar7.setSearchShow(true);
            }else{
                topBar7.setSearchShow(false);
            }
            topBar7.setScale(f);
        }

    }

    /**
     * Height that stays visible at the top: 50 dp, plus the status bar height on KitKat and later.
     */
    private int getScrollThreshold()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? UiHelper.dpToPx(50) + UiHelper.getStatusBarHeight(this) : UiHelper.dpToPx(50);
    }

    /**
     * Scale and search state are set before initViews. The follow icon and title come from the
     * retail, so retail must be non-null here. The back icon and its area share one listener
     * instance, and the follow icon and its area share another.
     */
    private void initTopBar()
    {
        topBar7.setSearchShow(true);
        topBar7.initScale(0.4f);
        topBar7.initViews();
        updateFollowIcon();
        BackClickListener backClickListener = new BackClickListener(this);
        topBar7.backView.setOnClickListener(backClickListener);
        topBar7.backArea.setOnClickListener(backClickListener);
        ReloadClickListener reloadClickListener = new ReloadClickListener(this);
        topBar7.followImage.setOnClickListener(reloadClickListener);
        topBar7.followArea.setOnClickListener(reloadClickListener);
        topBar7.setTitle(retail.getName());
    }
    /**
     * A null follow flag counts as not following and gives the fishbone icon; only an explicit
     * true gives the fish icon.
     */
    final void updateFollowIcon(){
        if((retail.getIsFollower()!=null)&&retail.getIsFollower()){
            topBar7.followImage.setImageResource(R.drawable.icon_fish_with_mask);
        }else{
            topBar7.followImage.setImageResource(R.drawable.icon_fishbone_with_mask);
        }
    }
    /**
     * The endpoint comes from the current follow flag: true sends the unfollow call, and false or
     * null sends the follow call. retailId is the only parameter. The loading dialog is shown
     * before the asynchronous request, and the reply goes to a RetailActivityFollowCallback built
     * with this activity.
     */
    final void toggleFollow()
    {
        String api="user/follow/retail";
        if((retail.getIsFollower()!=null)&&retail.getIsFollower())
        {
            api="user/unfollow/retail";
        }
        Map<String,Object> params=new HashMap<String,Object>();
        params.put("retailId",retail.getUid());
        showLoadingDialog();
        ApiClient.requestAsync(this,false,api,true,params,
                new RetailActivityFollowCallback(this));
    }

    /**
     * Retail being shown. Only initContent sets it, and it stays null when the launch parameters
     * have no RETAIL entry.
     */
    Retail retail;

    @Override
    protected void initContent(Bundle savedInstanceState)
    {

        // The retail is read only when the parameter is present; otherwise the field keeps its
        // previous value.
        if (hasParam(ExtraKey.RETAIL))
        {
            retail= (Retail) getTypedParam(ExtraKey.RETAIL);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail);


        topBar7= (TopBarRetail) findViewById(R.id.top_bar_retail);
        initTopBar();

        scrollView = (PullToZoomScrollView) findViewById(R.id.scroll_view);
        headerContainer=findViewById(R.id.header_container);
        scrollView.setZoomView(findViewById(R.id.zoom_view));
        infoView=findViewById(R.id.retail_info);
        scrollView.setOnPullZoomListener(new RetailScrollListener(this));

        scrollView.setOnScrollViewChangedListener(new BannerPageListener(this));

        // banner is the same view that was registered as the zoom view above.
        banner = (ConvenientBanner)findViewById(R.id.zoom_view);

        // With no detail images, a single image with an empty URL is used, so the banner always
        // gets at least one page.
        List<ObjectImage> imageList=new ArrayList<>();
        if(retail.getDetailImages()==null||retail.getDetailImages().isEmpty()){
            ObjectImage o=new ObjectImage();
            o.setImageUrl("");
            imageList.add(o);
        }else{
            imageList=retail.getDetailImages();
        }
        // More than one image gives a paged banner with dot indicators that turns every 5000 ms; a
        // single image goes to PromoBannerHolderCreator instead.
        if(imageList.size()>1)
        {
            //广告位设置
            banner.setPages(new BannerHolderCreator(this), imageList).setPageIndicator(new int[]{R.drawable.white_point, R.drawable.blue_point});
            //设置广告切换时间
            banner.startTurning(5000L);
        }else{
            banner.a(new PromoBannerHolderCreator(this),imageList,false);
        }

        progressBar = findViewById(R.id.progress_bar);

        TextView productNameText =  (TextView) findViewById(R.id.activity_retail_name);
        productNameText.setText(retail.getName());
        TextView productTagsText =  (TextView) findViewById(R.id.activity_retail_tags);
        productTagsText.setText(retail.getDescription());
        TextView productPriceText= (TextView)findViewById(R.id.activity_retail_price);
        // A null average price shows "0"; otherwise the fractional part is dropped, so 45.8 shows
        // "45".
        if(retail.getAveragePrice()==null){
            productPriceText.setText("0");
        }else{
            productPriceText.setText(""+retail.getAveragePrice().intValue());
        }

    }

    private View infoView;
    View progressBar;
    private ConvenientBanner banner;

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Stores the retail under the same RETAIL key that initContent reads, before the base
        // class saves its own state.
        outState.putSerializable(ExtraKey.RETAIL.getKey(), retail);
        super.onSaveInstanceState(outState);
    }
}
