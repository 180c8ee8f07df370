/*
 * Handles the response for one page of the follow list. It parses the pager, stores the record
 * count and page count on the fragment, then hands the parsed rows over to be shown.
 */
package com.bellenix.mallshow.ui.follow;

import com.bellenix.domain.ResponseObject;
import com.bellenix.model.Pager;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.wish.domain.Following;

import java.util.List;

class FollowListCallback implements ResultListener {

    final FollowListFragment fragment;

    FollowListCallback(FollowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject result) {
        fragment.hideLoadingDialog();
        Pager pager = JsonUtil.convert(result.getData(), Pager.class);

        // The Jackson TypeReference keeps the List<Following> element type, which a plain Class
        // cannot express.
        List<Following> items = (List<Following>) JsonUtil.convert(pager.getRows(), new FollowingListType(this));
        fragment.pendingIndex = pager.getRecords();
        // for partial fill
        fragment.totalPages = fragment.pendingIndex / fragment.pageSize + (fragment.pendingIndex % fragment.pageSize == 0 ? 0 : 1);
        fragment.setItems(items);
    }

    @Override
    public void onError(String errorMessage) {
        fragment.hideLoadingDialog();
        UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", errorMessage, null);
        fragment.loadMore();
    }

}
