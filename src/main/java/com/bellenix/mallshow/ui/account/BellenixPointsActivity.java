/*
 * Shows the member's points balance with today's income and expense, above a two-tab host whose
 * tabs are fragment classes. onCreate binds the header views and then builds the tabs. Each
 * onResume asks the server for a page of point history, and the result goes to
 * BellenixPointsCallback. refreshPoints, which is package-visible, fills the header from the
 * member held in SessionState. The three tab arrays are read by the same index, so they must keep
 * the same length and order.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.UserBellenixMember;

import java.util.HashMap;
import java.util.Map;

public class BellenixPointsActivity extends BaseActivity {
    String tag = getClass().getSimpleName();
    private FragmentTabHost tabHost;

    private TextView totalText;
    private TextView incomeText;
    private TextView expenseText;

    private ImageView tipImage;

    /**
     * Sent as the page and pageSize params of every history request; no method here changes them,
     * so each request asks for page 1 with 10 items.
     */
    private Integer page = 1;
    private Integer pageSize = 10;

    /**
     * Parallel arrays indexed together by initTabs and createTabIndicator: entry 0 builds the
     * history tab and entry 1 the earn tab from its class, tag string and title string.
     */
    private Class[] tabClasses = {PointHistoryFragment.class, PointEarnFragment.class};
    private int[] tabTagResIds = {R.string.tab_imallpoints_tag_history, R.string.tab_imallpoints_tag_get};
    private int[] tabTextResIds = {R.string.tab_imallpoints_text_history, R.string.tab_imallpoints_text_get};

    /**
     * Inflates the indicator with no parent and sets its title from tabTextResIds, so position
     * must be a valid index into that array (0 or 1 here).
     */
    private View createTabIndicator(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator_top_layout, null);
        TextView tv = (TextView) view.findViewById(android.R.id.title);
        tv.setText(tabTextResIds[position]);
        return view;
    }

    /**
     * The loading indicator is shown only for a reset load and only when UiHelper is not already
     * loading, so repeated calls do not stack indicators. The request runs asynchronously and
     * BellenixPointsCallback receives this activity to handle the reply.
     */
    private void loadHistory(boolean resetList) {
        if (resetList && !UiHelper.loading) {
            UiHelper.showLoading((Context) this);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);

        ApiClient.requestAsync(this, false, "user/imallpoint/history", true, params, new BellenixPointsCallback(this));
    }

    private void initTabs() {
        tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup must run before any addTab; fragments for the tabs are placed in the
        // retail_real_tabcontent container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.retail_real_tabcontent);

        int count = tabClasses.length;

        for (int i = 0; i < count; i++) {
            // The tag comes from the string resource at index i and the indicator from
            // createTabIndicator(i); tabs are added with null arguments.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(tabTagResIds[i])).setIndicator(createTabIndicator(i));
            tabHost.addTab(tabSpec, tabClasses[i], null);
        }
    }

    private void initViews() {
        totalText = (TextView)findViewById(R.id.activity_imallpoints_text_total);
        incomeText = (TextView)findViewById(R.id.activity_imallpoints_text_in);
        expenseText = (TextView)findViewById(R.id.activity_imallpoints_text_out);
        tipImage = (ImageView)findViewById(R.id.activity_imallpoints_img_tip);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {

    }

    @Override
    protected String getTopBarTitle() {
        return "我的钱包";
    }

    /**
     * A missing member or any null field falls back to 0. A negative expense is shown as its
     * absolute value, so -30 is displayed as 30. The tip image listener is replaced on each call
     * so it carries the current balance.
     */
    final void refreshPoints() {
        int availablePoints = 0;
        int todayIncome = 0;
        int todayExpense = 0;

        UserBellenixMember bellenixMember = SessionState.getInstance().getBellenixMember();
        if (bellenixMember != null) {
            availablePoints = bellenixMember.getBellenixPoints() != null ? bellenixMember.getBellenixPoints() : 0;
            todayIncome = bellenixMember.getTodayIncome() != null ? bellenixMember.getTodayIncome() : 0;
            todayExpense = bellenixMember.getTodayExpense() != null ? bellenixMember.getTodayExpense() : 0;
        }
        if (todayExpense < 0) {
            todayExpense = -todayExpense;
        }
        totalText.setText("" + availablePoints);
        incomeText.setText("" + todayIncome);
        expenseText.setText("" + todayExpense);
        tipImage.setOnClickListener(new CoinInfoClickListener(this, availablePoints));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imallpoints);

        initViews();
        initTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the history reloads with the loading indicator
        // each time.
        loadHistory(true);
    }
}
