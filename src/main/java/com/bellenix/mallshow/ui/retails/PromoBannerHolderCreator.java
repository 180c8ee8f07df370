/*
 * Works like BannerHolderCreator: each a() call returns a new BannerImageHolder through newHolder,
 * so holders are never shared between calls.
 */
package com.bellenix.mallshow.ui.retails;

import com.bellenix.mallshow.widgets.BannerImageHolder;

class PromoBannerHolderCreator implements com.bigkoo.convenientbanner.b.a {

    private final RetailActivity activity;

    PromoBannerHolderCreator(RetailActivity a) {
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
