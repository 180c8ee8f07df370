/*
 * Hosts the flash sale screen as three tabs that all show SaleCouponFragment. Each fragment tells
 * its sale type only by reading getCurrentTab. The tab host is set up in onCreate after the layout
 * is set, and TabChangeListener copies the selected tab index into currentTab on each tab change.
 * Tab positions 0, 1 and 2 match the sale types ended, running and not started.
 */
package com.bellenix.mallshow.ui.sales;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

/**
 * 活动主界面
 */
public class SalesActivity extends BaseActivity {
    String className = getClass().getSimpleName();
    private FragmentTabHost tabHost;
    /**
     * The three arrays are indexed together by tab position, so they must keep the same length and
     * order.
     */
    private Class<?>[] fragmentClasses = new Class<?>[] {
            SaleCouponFragment.class, SaleCouponFragment.class, SaleCouponFragment.class };

    private int[] tabTagResIds = new int[] { R.string.tab_sales_tag_past,
            R.string.tab_sales_tag_now, R.string.tab_sales_tag_new };
    private int[] tabTextResIds = new int[] { R.string.tab_sales_text_past,
            R.string.tab_sales_text_now, R.string.tab_sales_text_new };
    /**
     * Stays 0, the first tab, until the first tab change.
     */
    private int currentTab = 0;

    private View createTabIndicator(int index) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator_top_layout, null);
        TextView titleTextView = (TextView) view.findViewById(android.R.id.title);
        titleTextView.setText(tabTextResIds[index]);
        return view;
    }

    private void initTabs() {
        tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup must run before any addTab; the tab fragments go into sub_real_tabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.sub_real_tabcontent);

        for (int i = 0, l = fragmentClasses.length; i < l; ++i) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(tabTagResIds[i]))
                    .setIndicator(createTabIndicator(i));

            Class<?> fragmentClass = fragmentClasses[i];
            tabHost.addTab(tabSpec, fragmentClass, null);
        }
        
        // Keeps currentTab in step with the selected tab, which the fragments read in onCreate and
        // onResume.
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
    }
    final void updateCurrentTab() {
    	currentTab = tabHost.getCurrentTab();
    }

    /**
     * Initialize views and data
     * 
     * @param savedInstanceState
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
    }
    
    public int getCurrentTab(){
    	return currentTab;
    }
    @Override
    protected String getTopBarTitle() {
        return "秒杀活动";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        initTabs();
    }

    /**
     * The activity is about to become visible
     */
    @Override
    public void onResume() {
        super.onResume();
    }
    
    
}
