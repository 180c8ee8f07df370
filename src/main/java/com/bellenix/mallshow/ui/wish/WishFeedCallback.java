/*
 * Handles the reply to a wish feed request: converts the data to a Feed, updates the fragment with
 * it and posts it on the event bus inside a FeedHolder. Errors show the message in a dialog.
 */
package com.bellenix.mallshow.ui.wish;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.model.FeedHolder;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.wish.domain.Feed;

class WishFeedCallback implements ResultListener {

    final WishFeedFragment sheet;

    WishFeedCallback(final WishFeedFragment _sheet) {
        sheet = _sheet;
    }

    @Override
    public void onSuccess(final ResponseObject response) {
        final Feed feed = JsonUtil.convert(response.getData(), Feed.class);
        // Data that fails to convert is dropped silently; the fragment is updated before bus
        // subscribers receive the feed.
        if (feed != null) {
            sheet.updateFeed(feed);
            EventBusHolder.getBus().post(new FeedHolder(feed));
        }
    }

    @Override
    public void onError(final String message) {
        UiHelper.showConfirmDialog(sheet.context, null, "提示", message, null);
    }
}
