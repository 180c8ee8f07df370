/*
 * Converts the response to a Pager, wraps each row as a Feed inside a new GroupFeed, and shows the
 * list at host.index with no group. If conversion yields null or the rows are null, the list is
 * empty but showFeeds is still called. Unlike GroupFeedsCallback, an error only shows a dialog and
 * does not call showFeeds.
 */
package com.bellenix.mallshow.ui.wish;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.Pager;
import com.bellenix.wish.domain.Feed;
import com.bellenix.wish.domain.GroupFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of user/feeds: the user's wishes go to the pager, starting at the host's index.
 */
class UserFeedsCallback implements ResultListener {

    final WishFragment host;

    UserFeedsCallback(WishFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(ResponseObject result) {
        List<GroupFeed> feeds = new ArrayList<GroupFeed>();
        Pager page = JsonUtil.convert(result.getData(), Pager.class);
        if (page != null && page.getRows() != null) {
            // Rows are added in page order, one GroupFeed per row, and only the feed of each
            // GroupFeed is set.
            for (Object row : page.getRows()) {
                GroupFeed groupFeed = new GroupFeed();
                groupFeed.setFeed(JsonUtil.convert(row, Feed.class));
                feeds.add(groupFeed);
            }
        }
        host.showFeeds(null, feeds, host.index);
    }

    @Override
    public void onError(String msg) {
        UiHelper.showConfirmDialog(host.context, null, "提示", msg, null);
    }
}
