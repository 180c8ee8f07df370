/*
 * Handles taps in the share popup by view id. The timeline and friend buttons each create a new
 * share helper whose callback reports back through this listener's activity. They then share
 * activity.shareUrl with the matching title and description and the current shareBitmap. The copy
 * button puts shareUrl on the clipboard. All four handled buttons close the popup.
 */
package com.bellenix.mallshow.ui;

import android.view.View;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.share.wechat.WeChatShare;
import com.bellenix.mallshow.util.UiHelper;

/**
 * This class is to handle event for share.
 */
class SharePopupClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	
	SharePopupClickListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.popup_share_layout_cancel:
			this.activity.sharePopup.dismiss();
			break;
		case R.id.popup_share_img_wechattimeline: // Share to time line.
			// Without share data nothing is shared, but the popup still closes below.
			if (this.activity.shareInfo != null) {
				this.activity.shareHelper = null;
				this.activity.shareHelper = new WeChatShare(this.activity, 
						new TimelineShareCallback(this));
				// true selects a timeline share, while the friend branch passes false. Each branch
				// uses its own title and description fields from shareInfo.
				this.activity.shareHelper.shareWebpage(true,
						this.activity.shareUrl
						, this.activity.shareInfo.getWechatTimelineTitle()
						, this.activity.shareInfo.getWechatTimelineDescription()
						, this.activity.shareBitmap
						);
			}
			this.activity.sharePopup.dismiss();
			break;
		case R.id.popup_share_img_friend: // Share to session.
			if (this.activity.shareInfo != null) {
				this.activity.shareHelper = null;
				this.activity.shareHelper = new WeChatShare(this.activity, 
						new SessionShareCallback(this));
				this.activity.shareHelper.shareWebpage(false, this.activity.shareUrl
						, this.activity.shareInfo.getWechatFriendTitle()
						, this.activity.shareInfo.getWechatFriendDescription()
						, this.activity.shareBitmap
						);
			}
			this.activity.sharePopup.dismiss();
			break;
		case R.id.popup_share_img_copy:
			// The label passed is empty and the trailing flag is forwarded unchanged to UiHelper.
			UiHelper.copyToClipboard(this.activity, "", this.activity.shareUrl
					, true);
			this.activity.sharePopup.dismiss();
			break;
		// Taps on any other view leave the popup open.
		default:
			break;
		}
	}
}
