package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.mallshow.ui.retails.RetailsPageType;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.user.domain.UserBellenixMember;

class FollowRetailsClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    FollowRetailsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Without a session, a tap does nothing at all.
        if (SessionState.getInstance().isLoggedIn()) {
            UserBellenixMember member = SessionState.getInstance().getBellenixMember();
            // The followed-retailers list opens only for a count above zero. A null member, a null
            // count or zero shows the toast instead.
            if (member != null && member.getFollowRetailNumber() != null && member.getFollowRetailNumber() > 0) {
                Intent intent = new Intent();
                intent.setClass(this.fragment.getActivity(), RetailsActivity.class);
                intent.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getKey(), RetailsPageType.RETAILS_FOLLOW);
                this.fragment.startActivity(intent);
            } else {
                Toast.makeText(this.fragment.getActivity(), "亲， 您还没有关注任何商户哦！", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
