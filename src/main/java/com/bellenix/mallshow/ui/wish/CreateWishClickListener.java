/*
 * Click handler that opens the wish-creation screen through CreateWishActivity.start, passing the
 * activity that hosts the waiting fragment.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.View;

class CreateWishClickListener implements View.OnClickListener {

    final WishWaitingFragment owner;

    CreateWishClickListener(WishWaitingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        CreateWishActivity.start(owner.getActivity());
    }
}
