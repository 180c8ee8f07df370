/*
 * Returns the pager to the idle scroll state, 0, and then calls populate to lay its pages out
 * again.
 */
package com.bellenix.mallshow.widgets;

/**
 * 最终的状态重置runnable
 */
class ResetScrollStateRunnable implements Runnable {

    final BellenixVerticalViewPager pager;

    ResetScrollStateRunnable(BellenixVerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        // 0 为空闲状态
        pager.setScrollState(0);
        pager.populate();
    }
}
