package com.bellenix.mallshow.ui.membership;

import android.view.View;
import android.widget.Toast;

import com.bellenix.retail.domain.MemberLevel;

/**
 * hasRewards receives the adapter's coupon flag. With no coupons, a toast is shown; otherwise the
 * level's reward list opens in the rewards screen.
 */
class RewardClickListener implements View.OnClickListener {
    final MemberLevelAdapter adapter;
    final boolean hasRewards;
    final MemberLevel level;

    RewardClickListener(MemberLevelAdapter adapter, boolean hasRewards, MemberLevel level) {
        this.adapter = adapter;
        this.hasRewards = hasRewards;
        this.level = level;
    }

    @Override
    public void onClick(View v) {
        if(!hasRewards) {
            Toast.makeText(adapter.fragment.getActivity(), "没有详情了哦!", Toast.LENGTH_SHORT).show();
        } else {
            adapter.fragment.openLevelUpRewards(level.getRewards());
        }
    }
}
