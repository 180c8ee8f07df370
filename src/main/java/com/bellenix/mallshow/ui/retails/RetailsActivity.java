/*
 * Hosts one RetailListFragment whose list type follows the page type read in initContent, and
 * builds the top bar title from that same page type and the search extras. Each branch of onCreate
 * replaces the contents of fragment_container under RetailListFragment.TAG. Search pages pass the
 * mall along so the fragment can limit a search to it. The RETAILS_ALL default, or any other
 * unmatched type, creates the fragment without arguments, which then loads the default
 * onlineRetails request.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.Intent;
import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.retail.domain.Mall;

public class RetailsActivity extends BaseActivity {

    String className = this.getClass().getSimpleName();

    /**
     * Used when the intent carries no RETAILS_ACTIVITY_TYPE; it leads to the fragment without
     * arguments and the generic title.
     */
    private RetailsPageType pageType = RetailsPageType.RETAILS_ALL;
    private String area;
    private String areaName;
    private String queryString;
    private Mall mall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retails);

        // pageType must already be set by initContent when this runs; with the default value, the
        // last branch is taken.
        if(this.pageType == RetailsPageType.RETAILS_SEARCH){
            RetailListFragment fragment = RetailListFragment.newInstance(mall, RetailsListType.RETAILS_LIST_SEARCH);
            // replace removes any fragment already in the container. commitAllowingStateLoss lets
            // the commit run even after state has been saved, accepting that the change may be
            // lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, RetailListFragment.TAG).commitAllowingStateLoss();
        }else if(this.pageType == RetailsPageType.RETAILS_FOLLOW){
            RetailListFragment fragment = RetailListFragment.newInstance(RetailsListType.RETAILS_LIST_FOLLOW);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, RetailListFragment.TAG).commitAllowingStateLoss();
        }else if(this.pageType == RetailsPageType.RETAILS_COUPON){
            RetailListFragment fragment = RetailListFragment.newInstance(RetailsListType.RETAILS_LIST_COUPON);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, RetailListFragment.TAG).commitAllowingStateLoss();
        }else if(this.pageType == RetailsPageType.RETAILS_USECOUPON){
            // The coupon-use list reads couponId, brandId and userCouponId straight from this
            // activity's intent through getActivity().getIntent().
            RetailListFragment fragment = RetailListFragment.newInstance(RetailsListType.RETAILS_LIST_USECOUPON);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, RetailListFragment.TAG).commitAllowingStateLoss();
        }else if(this.pageType == RetailsPageType.RETAILS_MEMBER){
            RetailListFragment fragment = RetailListFragment.newInstance(RetailsListType.RETAILS_LIST_MEMBER);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, RetailListFragment.TAG).commitAllowingStateLoss();
        }else{
            RetailListFragment fragment = new RetailListFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, RetailListFragment.TAG).commitAllowingStateLoss();
        }
    }

    @Override
    protected void initContent(Bundle extras) {
        Intent intent = getIntent();

        if (hasParam(ExtraKey.RETAILS_ACTIVITY_TYPE)) {
            this.pageType = (RetailsPageType) getTypedParam(ExtraKey.RETAILS_ACTIVITY_TYPE);
        }

        // The fragment also reads area and queryString directly from this intent for its request;
        // here they, with areaName, only feed the title.
        this.area = intent.getStringExtra("area");
        this.areaName = intent.getStringExtra("areaName");
        this.queryString = intent.getStringExtra("queryString");
        // May be absent; it is passed on only for search pages.
        this.mall = (Mall) getTypedParam(ExtraKey.MALL);
    }

    @Override
    protected String getTopBarTitle() {
        if(this.pageType == RetailsPageType.RETAILS_USECOUPON){
            return getString(R.string.retail_list_usecoupon_title);
        }else if(this.pageType == RetailsPageType.RETAILS_FOLLOW){
            return getString(R.string.retail_list_follow_title);
        }else if(this.pageType == RetailsPageType.RETAILS_SEARCH && area != null && !area.isEmpty() && areaName != null  && !areaName.isEmpty()){
            String title = "在所有商户中搜索“" + queryString + "”";
            if(!area.equalsIgnoreCase("all")){
                title = "在“" + areaName + "”搜索“" + queryString + "”";
            }
            return title;
        }else if(this.pageType == RetailsPageType.RETAILS_COUPON){
            return getString(R.string.retail_list_coupon_title);
        }else if(this.pageType == RetailsPageType.RETAILS_MEMBER){
            return getString(R.string.retail_list_member_title);
        }


        // Fallback for RETAILS_ALL and for a search page without a complete area.
        return "商户列表";
    }
}
