/*
 * Presents BellenixVerticalViewPager to accessibility services as a standard ViewPager. Events and
 * node info carry ViewPager's class name. They are marked scrollable only when the adapter has
 * more than one page. Scroll events also carry the page count and the current index.
 * Scroll-forward and scroll-backward actions move currentItem by one page, and only when the
 * pager's canScroll allows that direction. All state is read straight from the pager's adapter and
 * currentItem fields.
 */
package com.bellenix.mallshow.widgets;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {

    final BellenixVerticalViewPager pager;

    PagerAccessibilityDelegate(BellenixVerticalViewPager pager) {
        this.pager = pager;
    }

    private boolean hasMultiplePages() {
        // A null adapter and a one-page adapter both count as not scrollable.
        return pager.adapter != null && pager.adapter.getCount() > 1;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host,
                                               AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);

        // Reporting ViewPager's class name lets services handle this view as they would a platform
        // pager.
        event.setClassName(ViewPager.class.getName());

        // 将滚动信息写入事件
        final AccessibilityRecordCompat recordCompat =
                AccessibilityEventCompat.asRecord(event);
        recordCompat.setScrollable(hasMultiplePages());
        if (event.getEventType() == AccessibilityEventCompat
                .TYPE_VIEW_SCROLLED && pager.adapter != null) {
            // From and to index are both the current item, so the event describes a single visible
            // page.
            recordCompat.setItemCount(pager.adapter.getCount());
            recordCompat.setFromIndex(pager.currentItem);
            recordCompat.setToIndex(pager.currentItem);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host,
                                                  AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);

        info.setClassName(ViewPager.class.getName());
        info.setScrollable(hasMultiplePages());
        // An action is offered only in a direction where canScroll agrees.
        // performAccessibilityAction checks again, because a service may send the action later.
        if (pager.canScroll(1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        if (pager.canScroll(-1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action,
                                              Bundle args) {
        // The base delegate gets the first chance at the action; if it handles it, nothing else
        // happens.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
                if (pager.canScroll(1)) {
                    // This moves exactly one page. At the last page canScroll(1) fails and false
                    // tells the service the action was not performed.
                    pager.setCurrentItem(pager.currentItem + 1);
                    return true;
                }
            } return false;
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
                if (pager.canScroll(-1)) {
                    pager.setCurrentItem(pager.currentItem - 1);
                    return true;
                }
            } return false;
        }
        // Any other action is reported as unhandled.
        return false;
    }

}
