/*
 * Wish list fragment that sets its wish type to community, after the base onCreate has already
 * run.
 */
package com.bellenix.mallshow.ui.wish;

import android.os.Bundle;

public class CommunityWishesActivity extends WishTabFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wishType = WishType.COMMUNITY;
    }
}
