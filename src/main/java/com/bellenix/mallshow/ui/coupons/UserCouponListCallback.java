/*
 * Receives one page of the user's coupons for UserCouponListFragment. It stores the total record
 * count and the page count on the fragment, then hands the rows over as its items and refreshes
 * the header.
 */
package com.bellenix.mallshow.ui.coupons;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.UserCouponsWrapper;
import com.bellenix.user.domain.UserCoupon;

import java.util.ArrayList;
import java.util.List;

class UserCouponListCallback implements ResultListener {
    final UserCouponListFragment fragment;

    UserCouponListCallback(UserCouponListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(ResponseObject responseObject) {
        fragment.hideLoadingDialog();
        fragment.shouldShowLoading = false;
        UserCouponsWrapper userCouponsWrapper = (UserCouponsWrapper) JsonUtil.convert(responseObject.getData(), new UserCouponsWrapper().getClass());
        // The type reference carries the List<UserCoupon> element type, which a plain class
        // argument cannot express.
        List<UserCoupon> results = (List<UserCoupon>) JsonUtil.convert(userCouponsWrapper.getRows(), new UserCouponListTypeReference(this));

        fragment.pendingIndex = userCouponsWrapper.getRecords();
        // This is ceiling division: 25 records with a pageSize of 10 give 2 + 1 = 3 pages, while
        // 20 records give exactly 2.
        fragment.totalPages = (int) (fragment.pendingIndex / fragment.pageSize) + (fragment.pendingIndex % fragment.pageSize == 0 ? 0 : 1);

        if (results == null) {
            results = new ArrayList<>();
        }
        fragment.setItems(results);
        fragment.updateHeaderText();
    }

    @Override
    public void onError(String errMsg) {
        fragment.hideLoadingDialog();
        fragment.shouldShowLoading = false;
        UiHelper.showConfirmDialog(fragment.context, null, "提示", errMsg, null);
        fragment.loadMore();
    }
}
