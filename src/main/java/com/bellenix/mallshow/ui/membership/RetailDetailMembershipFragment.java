/*
 * Builds a brand's membership page. onActivityCreated takes the brand id from the launching
 * intent's member when opened from the member list, otherwise from the session's current retail,
 * then wires each entry row. Every onResume requests the brand and user member again. bindBrand
 * finds the user's card for brandId in SessionState, keeps a brand only when it has a member, and
 * fills the card view. The open* methods start the screens behind the rows; most of them do
 * nothing until a brand is bound, while the order and coupon screens open without one.
 */
package com.bellenix.mallshow.ui.membership;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.enums.PageTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.WebViewActivity;
import com.bellenix.mallshow.ui.activity.ActivitiesActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.coupons.CouponsActivity;
import com.bellenix.mallshow.ui.coupons.UserCouponsActivity;
import com.bellenix.mallshow.ui.orders.OrdersActivity;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.mallshow.ui.retails.RetailsPageType;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Retail;
import com.bellenix.user.domain.UserMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the membership card of a brand and the entries to its introduction,
 * levels, retails, activities, coupons, orders and points history.
 */
public class RetailDetailMembershipFragment extends Fragment {

    /**
     * Defaults to 0 and stays 0 when onActivityCreated finds neither a member from the member list
     * nor a session retail.
     */
    private long brandId;
    private String logTag = this.getClass().getSimpleName();
    /**
     * Set only by bindBrand, and only to a brand that has a member; most open* guards test it.
     */
    private Brand brand;
    /**
     * Starts as the intent's member. bindBrand then replaces it with a session card whose brand id
     * equals brandId, when one exists.
     */
    private UserMember member;
    /**
     * When true, the coupon screens get only the brand filter, with no retail flag or retail id.
     */
    boolean fromMemberList;
    private RelativeLayout brandIntroLayout;
    private RelativeLayout detailLayout;
    private RelativeLayout levelLayout;
    private RelativeLayout retailsLayout;
    private RelativeLayout brandActivityLayout;
    private RelativeLayout couponsLayout;
    private RelativeLayout availableCouponsLayout;
    private RelativeLayout ordersLayout;
    private RelativeLayout pointsHistoryLayout;

    public RetailDetailMembershipFragment() {
    }

    /**
     * Needs getView(), so it runs from onActivityCreated, after onCreateView has returned the
     * inflated layout.
     */
    private void initViews() {
        View view = getView();

        TextView headerText = (TextView)view.findViewById(R.id.list_view_text_header);
        headerText.setOnClickListener(new LoginClickListener(this));
        headerText.setText("示例买单, 记录您的永久权益,查看详情 >>");
        headerText.setTextColor(getResources().getColor(R.color.clickable_text_tip_color));

        brandIntroLayout = (RelativeLayout) view.findViewById(R.id.fragment_membership_layout_brandintroduction);
        detailLayout = (RelativeLayout)view.findViewById(R.id.fragment_membership_layout_detail);
        levelLayout = (RelativeLayout)view.findViewById(R.id.fragment_membership_layout_level);
        retailsLayout = (RelativeLayout)view.findViewById(R.id.fragment_membership_layout_retails);
        brandActivityLayout = (RelativeLayout)view.findViewById(R.id.fragment_membership_layout_brandactivity);
        couponsLayout = (RelativeLayout)view.findViewById(R.id.fragment_membership_layout_coupons);
        availableCouponsLayout = (RelativeLayout)view.findViewById(R.id.fragment_membership_layout_availablecoupons);
        ordersLayout = (RelativeLayout)view.findViewById(R.id.fragment_membership_layout_orders);
        pointsHistoryLayout = (RelativeLayout)view.findViewById(R.id.fragment_membership_layout_maolianglishi);

        brandIntroLayout.setOnClickListener(new ReloadClickListener(this));
        detailLayout.setOnClickListener(new OptionClickListener(this));
        levelLayout.setOnClickListener(new DetailClickListener(this));
        retailsLayout.setOnClickListener(new CheckClickListener(this));
        brandActivityLayout.setOnClickListener(new ToggleClickListener(this));
        couponsLayout.setOnClickListener(new ActionClickListener(this));
        availableCouponsLayout.setOnClickListener(new ExpandClickListener(this));
        ordersLayout.setOnClickListener(new BindClickListener(this));
        pointsHistoryLayout.setOnClickListener(new JoinClickListener(this));
    }

    /**
     * The card lookup runs before the null checks, so member is refreshed even when newBrand is
     * null or has no member. A brand without a member is never stored.
     */
    void bindBrand(Brand newBrand) {
        // Remember the user's member card of this brand, if there is one
        List<UserMember> userMembers = SessionState.getInstance().getUserMembers();
        if (userMembers != null) {
            for (UserMember userMember : userMembers) {
                if (userMember.getBrandId().longValue() == brandId) {
                    member = userMember;
                    Log.d(logTag, "User has member card of brand: " + brandId);
                    break;
                }
            }
        }

        if (newBrand == null) {
            return;
        }
        if(newBrand.getMember() == null) {
            return;
        }
        this.brand = newBrand;

        // Without a view, only the fields are updated and the card view is left unfilled.
        if(getView() == null) {
            return;
        }
        View cardView = getView().findViewById(R.id.fragment_membership_membercard);

        MemberCardHolder holder = new MemberCardHolder(getActivity(), cardView);

        // member may still be the one from the intent, or null when none came with it and no
        // session card matched.
        holder.bind(SessionState.getInstance().isLoggedIn(), member);
        holder.setListener(new LoginRequiredListener(this));
        ApiClient.displayImage2(getActivity(), holder.logoImage, brand.getLogoImageUrl(), R.drawable.product_logo_placeholder);

        holder.logoImage.setOnClickListener(new RefreshClickListener(this));

    }



    /**
     * Writes url and the page type into the caller's bundle, so that bundle is changed. It then
     * starts WebViewActivity with all of the bundle's entries as extras.
     */
    private void openWebPage(String destUrl, PageTypeEnum pageTypeEnum, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewActivity.class);
        bundle.putString("url", destUrl);
        bundle.putSerializable(ExtraKey.PAGE_TYPE_ENUM.getKey(), pageTypeEnum);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * reload only controls the spinner. The spinner is shown when reload is true and UiHelper is
     * not already loading. The request is sent in both cases, with brandId as its only parameter,
     * and its reply goes to BrandResponseCallback.
     */
    private void loadBrandData(boolean reload) {
        Map<String, Object> brandParams = new HashMap<String, Object>();
        brandParams.put("brandId", brandId);
        if (reload && !UiHelper.loading) {
            UiHelper.showLoading(getActivity());
        }
        ApiClient.requestAsync(getActivity(), false, "onlineBrandAndUserMember", true, brandParams, new BrandResponseCallback(this));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

		// Both extras are optional: isFromMemberList defaults to false and userMember may be
		// absent.
		Intent intent = getActivity().getIntent();
		fromMemberList = intent.getBooleanExtra("isFromMemberList", false);
		member = (UserMember)intent.getSerializableExtra("userMember");
        // The member-list path also needs a member. Without one, the brand id comes from the
        // session retail even when the flag is set.
        if(fromMemberList && member != null) {
            brandId = member.getBrandId();
        } else {
            Retail retail = SessionState.getInstance().getRetail();
            if (retail != null) {
                brandId = retail.getBrandId();
            }
        }

        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_membership, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so coming back from any other screen shows
        // fresh brand and member data.
        loadBrandData(true);
    }

    /**
     * Unlike most open* methods, this one runs without a brand; in that case only fromRetailDetail
     * is passed.
     */
    final void openOrders() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), OrdersActivity.class);
        if (brand != null) {
            Log.d(logTag, "brandId: " + brand.getUid());
            intent.putExtra("brandId", brand.getUid());
            if (brand.getMember() != null) {
                Log.d(logTag, "memberId: " + brand.getMember().getUid());
                intent.putExtra("memberId", brand.getMember().getUid());
            }
        }
        intent.putExtra("fromRetailDetail", true);
        startActivity(intent);
    }

    final void openRetails() {
        if(brand == null || brand.getMember() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), RetailsActivity.class);

        // The member reaches RetailsActivity through SessionState rather than the intent, which
        // carries only the page type.
        SessionState.getInstance().setMember(brand.getMember());
        intent.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getKey(), RetailsPageType.RETAILS_MEMBER);
        startActivity(intent);
    }

    final void openCoupons() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CouponsActivity.class);

        intent.putExtra("isShowBrandCoupon", true);
        // brandId comes from the field, so it is 0 when onActivityCreated found no source for it.
        intent.putExtra("brandId", brandId);

        // Outside the member-list path, the intent also asks for retail coupons and carries the
        // session retail's id when there is one.
        if(!fromMemberList) {
            intent.putExtra("isShowRetailCoupon", true);
            Retail retail = SessionState.getInstance().getRetail();
            if (retail != null) {
                intent.putExtra("retailId", retail.getUid());
            }
        }
        startActivity(intent);
    }

    final void openUserCoupons() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserCouponsActivity.class);

        intent.putExtra("isShowBrandUserCoupon", true);
        intent.putExtra("brandId", brandId);

        // Same rule as openCoupons, with the user-coupon keys.
        if(!fromMemberList) {
            intent.putExtra("isShowRetailUserCoupon", true);
            Retail retail = SessionState.getInstance().getRetail();
            if (retail != null) {
                intent.putExtra("retailId", retail.getUid());
            }
        }
        startActivity(intent);
    }

    final void openPointsHistory() {
        if (brand == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), PointsHistoryActivity.class);

        // Requires a bound brand, but sends the brandId field rather than brand.getUid().
        intent.putExtra("brandId", brandId);
        startActivity(intent);
    }

    final void openMemberLevels() {
        if (brand == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), MemberLevelsActivity.class);

        Bundle bundle = new Bundle();
        // member may be null here and is passed as is.
        bundle.putSerializable("userMember", member);
        bundle.putSerializable(ExtraKey.BRAND.getKey(), brand);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    final void openActivities() {
        if (brand == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), ActivitiesActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBrandActivities", true);
        bundle.putString("brandName", brand.getName());
        bundle.putSerializable(ExtraKey.BRAND.getKey(), brand);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    final void openRetailActivities() {
        if (brand == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), ActivitiesActivity.class);

        Retail retail = SessionState.getInstance().getRetail();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowRetailActivities", true);
        bundle.putSerializable(ExtraKey.BRAND.getKey(), brand);
        // The retail name and object are sent only when the session has a retail; the brand is
        // always sent.
        if (retail != null) {
            bundle.putString("retailName", retail.getName());
            bundle.putSerializable(ExtraKey.RETAIL.getKey(), retail);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    final void openBrandIntro() {
        if (brand == null) {
            return;
        }

        String url = "";
        Bundle bundle = new Bundle();
        // Example: with introduction page id 42, the URL ends in /page/42 and pageId 42 is sent.
        // Without an id, it ends in /page/0? followed by pageType, the BRAND_INTRO_PAGE code, and
        // brandId set to the brand's uid.
        if (brand.getIntroductionPageId() != null) {
            url = "http://m.shop.example/app/page/" + brand.getIntroductionPageId();
            bundle.putLong("pageId", brand.getIntroductionPageId());
            bundle.putLong("brandId", brand.getUid());
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("pageType").append("=").append(PageTypeEnum.BRAND_INTRO_PAGE.getCode());
            if (brand != null) {
                stringBuilder.append("&").append("brandId").append("=").append(brand.getUid());
                bundle.putLong("brandId", brand.getUid());
            }
            url = "http://m.shop.example/app/page/0?" + stringBuilder.toString();
        }
        // The title wraps the brand name in 【】 and adds 故事; for a brand named X it reads 【X】故事.
        bundle.putString("title", "【" + brand.getName() + "】故事");
        openWebPage(url, PageTypeEnum.BRAND_INTRO_PAGE, bundle);
    }

    final void openMemberDescription() {
        if (brand == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), MemberDescriptionActivity.class);

        Bundle bundle = new Bundle();
        // Only the brand is passed; member is not sent to this screen.
        bundle.putSerializable(ExtraKey.BRAND.getKey(), brand);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
