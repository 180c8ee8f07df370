/*
 * Click handler bound to one tab index. A click selects that page on the strip's pager, so each
 * tab needs its own instance.
 */
package com.bellenix.mallshow.widgets;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final PagerSlidingTabStrip strip;
    final int index;

    TabClickListener(PagerSlidingTabStrip strip, int index) {
        this.strip = strip;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        strip.pager.setCurrentItem(index);
    }

}
