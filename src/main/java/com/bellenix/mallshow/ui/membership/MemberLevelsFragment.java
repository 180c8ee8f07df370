/*
 * Shows a brand's member card and its list of levels. onCreate takes the user member from the host
 * intent and the brand from the host's typed parameter. onActivityCreated wires the header link
 * and attaches the level adapter to the list. onResume then either refetches from the server
 * through a callback object or rebuilds the card and levels from the brand already in memory. The
 * adapter, the click listeners and the load callback are each built with this fragment.
 */
package com.bellenix.mallshow.ui.membership;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.orders.OrdersActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.MemberLevel;
import com.bellenix.retail.domain.MemberLevelCouponReward;
import com.bellenix.user.domain.UserMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the member card and the membership levels of a brand.
 */
public class MemberLevelsFragment extends BaseFragment {
    private String tag = this.getClass().getSimpleName();
    /**
     * Kept across view recreation, so the layout is inflated only once per fragment instance.
     */
    private View rootView;
    private ListView levelsListView;
    View memberCardView;
    /**
     * This flag is only read in onResume. When it is true and the user is logged in, the brand is
     * fetched again instead of being redrawn from the cached copy.
     */
    boolean needsRefresh;

    Brand brand = null;
    UserMember userMember;
    LayoutInflater layoutInflater2;

    /**
     * Copied from the user member only when both are non-null; otherwise it stays null.
     */
    Integer memberLevel;
    /**
     * Created when the field is initialised, so it exists before any view; setupViews attaches it
     * to the list later.
     */
    MemberLevelAdapter levelAdapter = new MemberLevelAdapter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user member comes from the host activity's intent extra "userMember", and the
        // brand from the host activity's typed parameter.
        userMember = (UserMember) getActivity().getIntent().getSerializableExtra("userMember");
        brand = (Brand) getBaseActivity().getTypedParam(ExtraKey.BRAND);
        // The level is copied only when the host intent carries a user member that has a level.
        if (userMember != null && userMember.getMemberLevel() != null) {
            memberLevel = userMember.getMemberLevel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutInflater2 = inflater;
        Log.d(tag, "onCreateView");
        Log.d(tag, "" + System.currentTimeMillis());
        // A reused view may still belong to the container from an earlier view creation. Android
        // refuses to add a view that already has a parent, so it must be removed first.
        if (rootView != null) {
            // reuse the inflated view, detaching it from its previous parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else
            rootView = inflater.inflate(R.layout.fragment_memberlevels, container, false);
        Log.d(tag, "" + System.currentTimeMillis());
        return rootView;
    }

    /**
     * The rewards list travels through the shared SessionState, not the intent; the boolean extra
     * only marks the request.
     */
    void openLevelUpRewards(List<MemberLevelCouponReward> nextLevelRewards) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MemberLevelUpRewardsActivity.class);
        SessionState.getInstance().setMemberRewards(nextLevelRewards);
        intent.putExtra("isMemberLevelUpRewards", true);
        startActivity(intent);
    }

    private void setupViews() {
        // getView() is null before onCreateView has returned a view or after the view is
        // destroyed, and then nothing is wired.
        if (getView() != null) {
            View view = getView();
            TextView loginBuyTextView = (TextView) view.findViewById(R.id.list_view_text_header);
            loginBuyTextView.setOnClickListener(new MemberLevelsLoginClickListener(this));
            loginBuyTextView.setText("矮猫买单, 记录您的永久权益, 查看详情 >>");
            loginBuyTextView.setTextColor(getResources().getColor(R.color.clickable_text_tip_color));

            Log.d(tag, "" + System.currentTimeMillis());
            levelsListView = (ListView) view.findViewById(R.id.fragment_memberlevels_membercard_list_memberlevels);
            levelsListView.setAdapter(levelAdapter);
            levelsListView.setFocusable(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a pending refresh, or while logged out, the card is rebuilt from the
        // brand already in memory.
        if (needsRefresh && SessionState.getInstance().isLoggedIn()) {
            loadOnlineBrand();
        } else {
            refreshMemberCard();
        }
    }

    private void refreshMemberCard() {
        // With no brand nothing is refreshed. This path reads getMember() without a null check, so
        // the brand must carry a member.
        if (brand != null) {
            List<MemberLevel> levels = brand.getMember().getLevels();
            // The levels go to the adapter even when the view is gone; the card is bound only
            // while a view exists.
            levelAdapter.setLevels(levels);
            if (getView() != null) {
                memberCardView = getView().findViewById(R.id.fragment_memberlevels_membercard);
                // A new holder is built over the same card view on every refresh. It binds the
                // current login state and user member, and its logo is hidden.
                MemberCardHolder memberCard = new MemberCardHolder(getActivity(), memberCardView);
                memberCard.bind(SessionState.getInstance().isLoggedIn(), userMember);
                memberCard.setListener(new LoginRequiredClickListener(this));
                memberCard.logoImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Twenty-one backgrounds, indexed 0 to 20; any index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] levelBackgrounds = new int[] {
            R.drawable.member_background_round_corner_level_0,
            R.drawable.member_background_round_corner_level_1,
            R.drawable.member_background_round_corner_level_2,
            R.drawable.member_background_round_corner_level_3,
            R.drawable.member_background_round_corner_level_4,
            R.drawable.member_background_round_corner_level_5,
            R.drawable.member_background_round_corner_level_6,
            R.drawable.member_background_round_corner_level_7,
            R.drawable.member_background_round_corner_level_8,
            R.drawable.member_background_round_corner_level_9,
            R.drawable.member_background_round_corner_level_10,
            R.drawable.member_background_round_corner_level_11,
            R.drawable.member_background_round_corner_level_12,
            R.drawable.member_background_round_corner_level_13,
            R.drawable.member_background_round_corner_level_14,
            R.drawable.member_background_round_corner_level_15,
            R.drawable.member_background_round_corner_level_16,
            R.drawable.member_background_round_corner_level_17,
            R.drawable.member_background_round_corner_level_18,
            R.drawable.member_background_round_corner_level_19,
            R.drawable.member_background_round_corner_level_20};

    private void loadOnlineBrand() {
        Map<String, Object> params = new HashMap<String, Object>();
        // brand is dereferenced here, so this path requires a non-null brand.
        params.put("brandId", brand.getUid());
        // The indicator is shown only while the shared UiHelper.loading flag is false.
        if (!UiHelper.loading)
            UiHelper.showLoading((Context) getActivity());
        // The response is handled by MemberLevelsLoadCallback, which is built with this fragment.
        ApiClient.requestAsync(getActivity(), false, "onlineBrandAndUserMember", true, params, new MemberLevelsLoadCallback(this));
    }

    /**
     * The brand id and member id are added only when they exist; the fromRetailDetail flag is
     * always set.
     */
    final void openOrders() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), OrdersActivity.class);
        if (brand != null) {
            Log.d(tag, "brandId: " + brand.getUid());
            intent.putExtra("brandId", brand.getUid());
            if (brand.getMember() != null) {
                Log.d(tag, "memberId: " + brand.getMember().getUid());
                intent.putExtra("memberId", brand.getMember().getUid());
            }
        }
        intent.putExtra("fromRetailDetail", true);
        startActivity(intent);
    }


    /**
     * Sizes the list to fit every row. For example, three rows of 60 px with a 2 px divider give
     * 180 + 2 × 2 = 184 px.
     */
    public void setListHeight() {
        // measure every row so the list can be shown at full height
        int totalHeight = 0;
        for (int i = 0; i < levelAdapter.getCount(); i++) {
            // A null convertView asks the adapter for a fresh row rather than a recycled one.
            View listItem = levelAdapter.getView(i, null, levelsListView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height,
            // unconstrained by the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = levelsListView.getLayoutParams();
        // There are count − 1 dividers between count rows.
        params.height = totalHeight + (levelsListView.getDividerHeight() * (levelAdapter.getCount() - 1));
        levelsListView.setLayoutParams(params);
    }
}
