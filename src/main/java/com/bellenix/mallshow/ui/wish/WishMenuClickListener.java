/*
 * Click handler for the fragment's share popup menu. Each recognised item closes the popup, and
 * the profile item first starts UserProfileActivity for the fragment's user. Share only closes the
 * popup, and any other id leaves it open.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.View;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.account.UserProfileActivity;

class WishMenuClickListener implements View.OnClickListener {

    final WishFeedFragment sheet;

    WishMenuClickListener(final WishFeedFragment _sheet) {
        sheet = _sheet;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.share: {
                sheet.sharePopup.dismiss();
                break;
            }
            case R.id.view_profile: {
                UserProfileActivity.start(sheet.getActivity(), sheet.user);
                sheet.sharePopup.dismiss();
                break;
            }
            case R.id.view_profile_layout_cancel: {
                sheet.sharePopup.dismiss();
                break;
            }
            default: {
                break;
            }
        }
    }
}
