/*
 * Converts the response data into a GroupFeedsWrapper and passes its group and feeds to
 * WishFragment.showFeeds at index 0. When conversion yields null, or the request fails, showFeeds
 * is still called with nulls. The host therefore gets a showFeeds call on every outcome.
 */
package com.bellenix.mallshow.ui.wish;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.GroupFeedsWrapper;

/**
 * Result of wish/feeds: the current task and its feeds go to the pager, starting at the first.
 */
class GroupFeedsCallback implements ResultListener {

    final WishFragment host;

    GroupFeedsCallback(WishFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(ResponseObject result) {
        GroupFeedsWrapper wrapper = JsonUtil.convert(result.getData(),
                GroupFeedsWrapper.class);
        if (wrapper != null) {
            host.showFeeds(wrapper.getGroup(), wrapper.getFeeds(), 0);
        } else {
            host.showFeeds(null, null, 0);
        }
    }

    @Override
    public void onError(String msg) {
        // The server message is shown first, then the pager is given null data.
        UiHelper.showConfirmDialog(host.context, null, "提示", msg, null);
        host.showFeeds(null, null, 0);
    }
}
