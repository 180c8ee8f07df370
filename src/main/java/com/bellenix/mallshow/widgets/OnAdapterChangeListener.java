/*
 * Callback that receives both the previous and the new PagerAdapter.
 */
package com.bellenix.mallshow.widgets;

import android.support.v4.view.PagerAdapter;

/**
 * 适配器改变监听器
 */
interface OnAdapterChangeListener {
    void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
