/*
 * Click handler that calls lookAround only when the waiting fragment's activity exists and is a
 * MainActivity; with no activity, or any other activity type, the click does nothing.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.View;

import com.bellenix.mallshow.ui.MainActivity;

class LookingForwardClickListener implements View.OnClickListener {

    final WishWaitingFragment owner;

    LookingForwardClickListener(WishWaitingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if ((owner.getActivity() != null && (owner.getActivity() instanceof MainActivity))) {
            ((MainActivity) owner.getActivity()).lookAround();
        }
    }
}
