/*
 * Paged list of the user's point history, built on PullListFragment. The adapter is created in
 * onCreate and attached in onActivityCreated, which the lifecycle always calls first. Each load
 * requests the current page and pageSize from "user/imallpoint/history".
 * PointHistoryResponseHandler writes the paging totals back and hands the parsed rows to setItems.
 */
package com.bellenix.mallshow.ui.account;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.user.domain.UserPointHistory;

import java.util.HashMap;
import java.util.Map;

public class PointHistoryFragment extends PullListFragment<UserPointHistory>
{
    private static final String TAG = PointHistoryFragment.class.getSimpleName();
    private UserPointHistoryAdapter adapter2;

    @Override
    protected void loadData(boolean clear)
    {
        Map<String, Object> parameters = new HashMap<String, Object>();
        // page and pageSize are inherited paging state, so whatever page the base class has
        // advanced to is the page requested.
        parameters.put("page", this.page);
        parameters.put("pageSize", this.pageSize);

        ApiClient.requestAsync(this.getActivity(), false, "user/imallpoint/history", true, parameters, new PointHistoryResponseHandler(this));
    }

    @Override
    protected String getEmptyText()
    {
        return this.getString(R.string.NO_HISTORY_TIP);
    }

    @Override
    protected String getNoMoreText()
    {
        return this.getString(R.string.NO_MORE_HISTORY_TIP);
    }

    /**
     * Selecting a history row has no action.
     */
    @Override
    public void onItemSelected(UserPointHistory item)
    {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The adapter must already exist here; onCreate, which runs before this method, creates
        // it.
        this.setAdapter(this.adapter2);

        // A fetch with clear=true happens only when the adapter holds no rows, so an adapter that
        // kept its rows is shown without a new request.
        if (this.adapter2.isEmpty())
        {
            this.loadData(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.adapter2 = new UserPointHistoryAdapter(this.context);
    }
}
