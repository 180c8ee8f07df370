/*
 * Click listener for one tab of MainActivity, fixed by the index passed at construction. Most
 * indexes switch the activity's TabHost to that tab; index 2 starts wish creation instead.
 */
package com.bellenix.mallshow.ui;

import android.view.View;

import com.bellenix.mallshow.ui.wish.CreateWishActivity;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

class TabClickListener implements View.OnClickListener {
    private int tabIndex = 0;
    final MainActivity activity;

    TabClickListener(MainActivity activity, int tab) {
        this.activity = activity;
        this.tabIndex = tab;
    }

    @Override
    public void onClick(View view) {
        // Index 2 never changes the current tab. Logged-out users get only a login prompt, and
        // logged-in users go to CreateWishActivity. For example, index 0 selects tab 0.
        switch (tabIndex) {
            case 2:
                // handle the click event
                SessionState state = SessionState.getInstance();
                // should create a wish, but ask user to login or register first
                if (!state.isLoggedIn()) {
                    UiHelper.showLoginConfirm(activity);
                    return;
                }

                CreateWishActivity.start(activity);
                return;
            default:
                activity.tabHost.setCurrentTab(tabIndex);
                return;
        }
    }
}
