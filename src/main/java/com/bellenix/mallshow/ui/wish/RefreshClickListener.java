/*
 * Click handler on the remaining-time text. It calls host.refresh(true) only while that text is
 * the refresh prompt, so clicks during a running countdown are ignored.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final WishWaitingFragment owner;

    RefreshClickListener(WishWaitingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The prompt is written by NewTaskRunnable when the countdown finishes and by onCreateView
        // when there is no group.
        if (owner.remainTimeText.getText().toString().equals("请刷新")) {
            owner.host.refresh(true);
        }
    }
}
