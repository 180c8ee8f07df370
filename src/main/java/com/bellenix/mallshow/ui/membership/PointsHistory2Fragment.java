/*
 * Pages a brand's point history into a pull list. onCreate reads the brand id from the host intent
 * and builds the adapter. onActivityCreated attaches that adapter and starts the first load only
 * when it is empty. loadData sends brandId with the base class's page and pageSize to
 * "user/point/history", and PointsHistoryCallback, built with this fragment, handles the response.
 */
package com.bellenix.mallshow.ui.membership;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.UserPointHistory;

import java.util.HashMap;
import java.util.Map;

/**
 * Displays the user's point history for a brand.
 */
public class PointsHistory2Fragment extends PullListFragment<UserPointHistory> {
    private static final String TAG9 = PointsHistory2Fragment.class
            .getSimpleName();

    private Long brandId;

    private PointsHistoryAdapter adapter5;

    @Override
    public void onItemSelected(UserPointHistory item) {
    }

    @Override
    protected void loadData(boolean useIndicator) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("brandId", brandId);
        // page and pageSize come from the PullListFragment base class.
        params.put("page", page);
        params.put("pageSize", pageSize);
        // The indicator is shown only when the caller asks for it and the shared loading flag is
        // false.
        if (useIndicator && !UiHelper.loading) {
            UiHelper.showLoading(context);
        }
        ApiClient.requestAsync(context, false, "user/point/history", true, params, new PointsHistoryCallback(this));
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.NO_HISTORY_TIP);
    }

    @Override
    protected String getNoMoreText() {
        return getString(R.string.NO_MORE_HISTORY_TIP);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter(adapter5);
        // The empty check avoids reloading when the view is recreated while the adapter still
        // holds rows.
        if (adapter5.isEmpty()) {
            loadData(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0L, which is still sent as brandId.
        brandId = getActivity().getIntent().getLongExtra("brandId", 0L);
        // The adapter must be created here, because onCreate runs before onActivityCreated, which
        // attaches it.
        adapter5 = new PointsHistoryAdapter(context);
    }
}
