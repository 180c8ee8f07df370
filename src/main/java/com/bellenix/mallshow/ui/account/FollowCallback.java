/*
 * Handles the reply to a follow or unfollow request from UserProfileFragment. On success, unless
 * the page is the viewer's own profile, it replaces the fragment's user with the one in the
 * server's Following data. It then adjusts that user's follower count and following flag by the
 * request's direction and redraws the header. Success posts UserInfoChangedEvent and a UserHolder,
 * and failure shows the error in a confirm dialog.
 */
package com.bellenix.mallshow.ui.account;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.model.UserInfoChangedEvent;
import com.bellenix.mallshow.model.UserHolder;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.wish.domain.Following;

/**
 * 关注或者取消关注 callback类
 * 
 * 
 */
class FollowCallback implements ResultListener {
	// 是否是关注用户，还是取消关注
	final boolean isFollow;

	final UserProfileFragment fragment;

	FollowCallback(UserProfileFragment fragment, boolean isFollow) {
		this.fragment = fragment;
		this.isFollow = isFollow;
	}

	@Override
	public void onSuccess(ResponseObject response) {
		fragment.hideLoadingDialog();

		Following res = JsonUtil.convert(response.getData(), Following.class);

		// 更新用户信息
		if (fragment.user != null && !fragment.userState.isOwnProfile()
				&& res != null && res.getFollowing() != null) {
			// 总以服务器返回为准
			fragment.user = res.getFollowing();

			// A follow adds one to the returned follower count and an unfollow subtracts one, so
			// 10 becomes 11 or 9.
			if (isFollow) {
				fragment.user.setFollowersNumber(fragment.user
						.getFollowersNumber() + 1);
				fragment.user.setIsFollowing(true);
			} else {
				fragment.user.setFollowersNumber(fragment.user
						.getFollowersNumber() - 1);
				fragment.user.setIsFollowing(false);
			}
			fragment.updateHeader();
		}
		// 通知接收者，更新了关注列表信息
		EventBusHolder.getBus().post(new UserInfoChangedEvent());
		// 通知接收者，更新了user信息
		EventBusHolder.getBus().post(new UserHolder(fragment.user));
	}

	@Override
	public void onError(String errorMessage) {
		fragment.hideLoadingDialog();
		UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示",
				errorMessage, null);
	}
}
