/*
 * Receives one page of messages and converts the wrapper's rows into a Message list through
 * MessageListType. It updates the fragment's paging counters and then hands it the items.
 */
package com.bellenix.mallshow.ui.message;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.MessagesWrapper;
import com.bellenix.user.domain.Message;

import java.util.List;

class MessagesLoadCallback implements ResultListener {
    final Messages2Fragment fragment;

    MessagesLoadCallback(Messages2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject responseObject) {
        UiHelper.dismissLoading();

        MessagesWrapper userWrapper = JsonUtil.convert(responseObject.getData(), MessagesWrapper.class);
        List<Message> items = JsonUtil.convert(userWrapper.getRows(), new MessageListType(this));
        // pendingIndex receives the total record count from the response, not an index, and
        // totalPages is derived from it.
        fragment.pendingIndex = userWrapper.getRecords();
        // Ceiling division of the record count by the page size: 45 records at pageSize 20 give 2
        // + 1 = 3 pages, while 40 records give exactly 2.
        fragment.totalPages = fragment.pendingIndex / fragment.pageSize + (fragment.pendingIndex % fragment.pageSize == 0 ? 0 : 1);
        fragment.setItems(items);
    }

    @Override
    public void onError(String errorMessage) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", errorMessage, null);
        fragment.loadMore();
    }
}
