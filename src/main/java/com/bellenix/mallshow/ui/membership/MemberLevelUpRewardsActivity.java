/*
 * Hosts the level-up rewards screen with a fixed title and layout; initContent is empty, so the
 * activity reads none of the extras or session rewards its caller sets.
 */
package com.bellenix.mallshow.ui.membership;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

public class MemberLevelUpRewardsActivity extends BaseActivity {
    String className = this.getClass().getSimpleName();

    @Override
    protected void initContent(Bundle savedInstanceState) {
    }

    @Override
    protected String getTopBarTitle() {

        return "升级会员的奖励";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberlevelup_rewards);
    }
}
