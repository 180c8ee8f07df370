/*
 * Inflates one view for each entry of PAGE_LAYOUTS, in array order, and hands the list to
 * GuideAdapter on the guide ViewPager. The activity itself is passed to the adapter twice.
 */
package com.bellenix.mallshow.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: swipeable pages, the last one with the start button (see GuideAdapter).
 */
public class GuideActivity extends BaseActivity {

    private static final int[] PAGE_LAYOUTS = new int[] { R.layout.guide_page_1,
            R.layout.guide_page_2, R.layout.guide_page_3 };

    @Override
    protected void initContent(Bundle bundle) {
        setContentView(R.layout.activity_guide);
        List<View> pages = new ArrayList<View>();
        for (int layout : PAGE_LAYOUTS) {
            // With a null parent each page is inflated unattached, and the pager's adapter
            // attaches it later.
            pages.add(layoutInflater.inflate(layout, null));
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        viewPager.setAdapter(new GuideAdapter(this, pages, this));
    }
}
