/*
 * Hosts member details under a title taken from the user member's name. initContent restores the
 * user member from saved state when that exists, otherwise from the intent extras.
 * onSaveInstanceState writes it back under the same key.
 */
package com.bellenix.mallshow.ui.membership;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.user.domain.UserMember;

/**
 * Simple container activity for member details.
 */
public class MembershipActivity extends BaseActivity {

    private UserMember userMember;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Saved state takes priority over the intent. A missing or null value in the chosen source
        // leaves userMember null.
        if (savedInstanceState != null) {
            UserMember um = (UserMember) savedInstanceState.getSerializable("userMember");
            if (um != null) {
                userMember = um;
            }
        } else if (extras != null) {
            UserMember um = (UserMember) extras.getSerializable("userMember");
            if (um != null) {
                userMember = um;
            }
        }
    }

    @Override
    protected String getTopBarTitle() {
        // The fixed fallback title is used when there is no user member or it has no name.
        return userMember != null && userMember.getName() != null ? userMember.getName() : "会员详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This is stored under the key initContent reads on restore, and may be null.
        outState.putSerializable("userMember", userMember);
        super.onSaveInstanceState(outState);
    }
}
