/*
 * Turns the point-history response into list rows. It unwraps the data into a
 * UserPointHistorysWrapper and converts its rows to UserPointHistory objects. It then stores the
 * total record count and the derived page count on the fragment and gives it the items.
 */
package com.bellenix.mallshow.ui.account;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.UserPointHistorysWrapper;
import com.bellenix.user.domain.UserPointHistory;

import java.util.ArrayList;
import java.util.List;

class PointHistoryResponseHandler implements ResultListener
{
    final PointHistoryFragment fragment;

    PointHistoryResponseHandler(PointHistoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject response)
    {
        // The loading indicator is dismissed first on both the success and error paths.
        UiHelper.dismissLoading();

        UserPointHistorysWrapper result = JsonUtil.convert(response.getData(), UserPointHistorysWrapper.class);
        List<UserPointHistory> items = (List<UserPointHistory>) JsonUtil.convert(result.getRows(), new PointHistoryListType(this));

        // pendingIndex receives the total record count. For example, 25 records with pageSize 10
        // give 25/10 = 2 plus 1 for the remainder, so 3 pages. 20 records give exactly 2, and 0
        // records give 0. The calculation requires a non-zero pageSize.
        this.fragment.pendingIndex = result.getRecords();
        // page count, rounded up
        this.fragment.totalPages = this.fragment.pendingIndex / this.fragment.pageSize + (this.fragment.pendingIndex % this.fragment.pageSize == 0 ? 0 : 1);

        // A missing rows list becomes an empty list, so setItems always gets a non-null list.
        if (items == null)
        {
            items = new ArrayList<>();
        }

        this.fragment.setItems(items);
    }

    @Override
    public void onError(String error)
    {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(this.fragment.getActivity(), null, "提示", error, null);
    }
}
