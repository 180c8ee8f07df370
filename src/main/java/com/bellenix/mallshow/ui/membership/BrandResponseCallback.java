/*
 * Handles the brand request result for the membership fragment. On success it converts the
 * response data to a Brand, binds it, then hides the loading indicator. On error it hides loading
 * and shows the message in a confirm dialog.
 */
package com.bellenix.mallshow.ui.membership;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Brand;

class BrandResponseCallback implements ResultListener {

	final RetailDetailMembershipFragment fragment;

	BrandResponseCallback(RetailDetailMembershipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ResponseObject responseObject) {
		Brand brand = JsonUtil.convert(responseObject.getData(), Brand.class);
		this.fragment.bindBrand(brand);
		UiHelper.dismissLoading();
	}

	@Override
	public void onError(String message) {
		UiHelper.dismissLoading();
		// Uses the fragment's activity as the dialog context.
		UiHelper.showConfirmDialog(this.fragment.getActivity(), null, "提示",
				message, null);
	}

}
