/*
 * Keeps PagerSlidingTabStrip in step with its ViewPager. While scrolling, it records position and
 * offset on the strip, scrolls the tab row in proportion and redraws. When the pager goes idle, it
 * snaps to the current tab. When a page is selected, it records the selection and restyles the
 * tabs. Every event is then forwarded to delegatePageListener if one is set.
 */
package com.bellenix.mallshow.widgets;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final PagerSlidingTabStrip strip;

    TabPageChangeListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Once the pager settles, scrolling with offset 0 aligns the row to the current tab
            // whatever partial offset the last scroll callback left.
            strip.scrollToChild(strip.pager.getCurrentItem(), 0);
        }

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;

        // Example: offset 0.4 with a 200 px tab gives scrollToChild(position, 80). This needs a
        // tab child at every page position.
        strip.scrollToChild(position, (int) (positionOffset * (float) strip.tabsContainer.getChildAt(position).getWidth()));
        // Redraws the strip so its drawing uses the position and offset just stored.
        strip.invalidate();

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        strip.selectedPosition = position;
        strip.updateTabStyles();

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageSelected(position);
        }
    }
}
