/*
 * Supplies banner holders: each call to a() goes through newHolder and returns a new
 * BannerImageHolder, so no instance is reused across calls.
 */
package com.bellenix.mallshow.ui.retails;

import com.bellenix.mallshow.widgets.BannerImageHolder;

class BannerHolderCreator implements com.bigkoo.convenientbanner.b.a {

    private final RetailActivity activity;

    BannerHolderCreator(RetailActivity a) {
        this.activity = a;
    }

    @Override
    public Object a() {
        return newHolder();
    }

    public BannerImageHolder newHolder() {
        return new BannerImageHolder();
    }
}
