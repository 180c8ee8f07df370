package com.bellenix.mallshow.ui.wish;

import android.os.Bundle;

/**
 * The daily dozen tab: the wish tab fixed to DAILY_DOZEN.
 */
public class DailyDozenWishFragment extends WishTabFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wishType = WishType.DAILY_DOZEN;
    }
}
