/*
 * Click handler for one vote star. Position is the star's zero-based index, 0 to 13, given by
 * refreshVotesLayout, and it is passed unchanged to host.setPage.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.View;

class VoteClickListener implements View.OnClickListener {

    final WishWaitingFragment owner;
    final int position;

    VoteClickListener(WishWaitingFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.host.setPage(position);
    }
}
