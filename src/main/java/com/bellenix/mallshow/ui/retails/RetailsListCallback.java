/*
 * Handles the response for a page of retails for RetailListFragment. It clears the loading state,
 * unwraps the rows into a list, stores the record count and page count on the fragment, and hands
 * the list to setItems.
 */
package com.bellenix.mallshow.ui.retails;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.RetailsWrapper;
import com.bellenix.retail.domain.Retail;

import java.util.ArrayList;
import java.util.List;

class RetailsListCallback implements ResultListener {
    final RetailListFragment owner;

    RetailsListCallback(RetailListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseObject response) {
        this.owner.hideLoadingDialog();
        this.owner.showLoading = false;
        RetailsWrapper retailsWrapper = JsonUtil.convert(response.getData(), RetailsWrapper.class);
        List<Retail> retailList = JsonUtil.convert(retailsWrapper.getRows(), new RetailListTypeReference(this));
        this.owner.pendingIndex = retailsWrapper.getRecords();
        // Ceiling division of records by page size. Example: 45 records with pageSize 20 gives 2,
        // plus 1 for the remainder of 5, so 3 pages; 40 records give exactly 2. pageSize must be
        // non-zero.
        this.owner.totalPages = this.owner.pendingIndex / this.owner.pageSize + (this.owner.pendingIndex % this.owner.pageSize == 0 ? 0 : 1);
        // A null conversion becomes an empty list, so setItems always receives a list.
        if (retailList == null) {
            retailList = new ArrayList<Retail>();
        }
        this.owner.setItems(retailList);
    }

    @Override
    public void onError(String errorMessage) {
        this.owner.hideLoadingDialog();
        this.owner.showLoading = false;
        UiHelper.showConfirmDialog(this.owner.context, null, "提示", errorMessage, null);
        // The error dialog is shown first, and loadMore is called on the fragment afterwards.
        this.owner.loadMore();
    }
}
