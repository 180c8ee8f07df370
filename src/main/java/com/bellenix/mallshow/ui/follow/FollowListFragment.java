/*
 * Shows a paged list of follow relations for a target user: either the people they follow or their
 * followers, chosen by showFollowing. loadData sends each page request, and FollowListCallback
 * feeds the rows back. A follow-button click goes through toggleFollow, an optional confirm dialog
 * and sendFollowRequest, whose FollowRequestCallback flips the row state. The fragment stays on
 * the event bus from onCreate to onDestroy so that onEvent can sync follow flags changed
 * elsewhere.
 */
package com.bellenix.mallshow.ui.follow;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.UserFollowChangeEventInterface;
import com.bellenix.mallshow.model.UserHolder;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.ui.account.UserProfileActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Following;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowListFragment extends PullListFragment<Following> implements UserFollowChangeEventInterface {
    /**
     * Argument key for the follow-direction flag, also used as an extra key by FollowsActivity.
     */
    static final String REQUEST_FOLLOWING = "requestFollowing";
    private User targetUser;
    private User currentUser;
    /**
     * True lists whom targetUser follows; false lists targetUser's followers. The adapter also
     * reads it to pick which side of each Following to show.
     */
    public boolean showFollowing;

    private FollowingAdapter adapter4;

    /**
     * The direction flag is stored only when followUser is non-null, so a null user leaves
     * showFollowing false and lists followers without a user filter.
     */
    public static FollowListFragment newInstance(User followUser, boolean requestFollowing) {
        FollowListFragment fragment = new FollowListFragment();
        Bundle args = new Bundle();
        if (followUser != null) {
            args.putSerializable(ExtraKey.USER.getKey(), followUser);
            args.putBoolean(REQUEST_FOLLOWING, requestFollowing);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(boolean showDialog) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        // With no target user, neither uuid filter is sent.
        if (targetUser != null) {
        	if (showFollowing) {// 表示查“我关注的”即为“我的关注”
				params.put("userUuid", targetUser.getUuid());
			} else {// 表示查“关注我的”即为“我的粉丝，即关注我的人”
				params.put("followingUuid", targetUser.getUuid());
			}
        }
        String url = "user/followers";
        if (showFollowing) {
            url = "user/following";
        }
        if (showDialog) {
            showLoadingDialog();
        }
        // The result goes to FollowListCallback, which hides the dialog shown here.
        ApiClient.requestAsync(getActivity(), false, url, true, params, new FollowListCallback(this));
    }

    @Override
    public void onItemSelected(Following item) {
        if (item != null) {
            User flowing = item.getUser();
            User user = flowing;
            // A Following links the follower (getUser) to the followee (getFollowing); this opens
            // the side the list is showing.
            if (showFollowing) {
                user = item.getFollowing();
            }
            UserProfileActivity.start(getActivity(), user);
        }
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.NO_DATA_TIP);
    }

    @Override
    protected String getNoMoreText() {
        return getString(R.string.NO_MORE_DATA_TIP);

    }

    @Override
    protected int getDividerHeight() {
        return 5;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter(adapter4);
        // Fetches only when the adapter is empty, so a reattached fragment that kept its rows
        // skips the reload; adapter4 must already exist from onCreate.
        if (adapter4.isEmpty()) {
            loadData(true);// load data with dialog shows
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentUser = SessionState.getInstance().getUser();
        adapter4 = new FollowingAdapter(context, this);
        if (hasParam(ExtraKey.USER)) {
            targetUser = (User) getTypedParam(ExtraKey.USER);
        }
        if (hasNamedParam(REQUEST_FOLLOWING)) {
            showFollowing = (Boolean) getNamedParam(REQUEST_FOLLOWING);
        }
        // Must stay paired with the unregister in onDestroy.
        EventBusHolder.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
    }

    public void toggleFollow(boolean following, User user, FollowToggle toggle) {
        // following is the requested new state. False means unfollow, which needs a confirm dialog
        // first; a follow is sent at once.
        if (!following) {
            UiHelper.showConfirmCancelDialog(context,
                new UnfollowConfirmListener(this, following, user, toggle),
                "提示",
                "确定取消关注" + user.getName() + "?", "确认", "取消");

        } else {
            sendFollowRequest(following, user, toggle);
        }
    }

    public boolean isFollowing(User user) {
        // Null-safe: no logged-in user, no user or a null flag all count as not following.
        return currentUser != null && user != null && user.getIsFollowing() != null && user.getIsFollowing();
    }

    public boolean isSelf(User user) {
        // Without a logged-in user nobody counts as self, so the follow button stays shown.
        return currentUser != null ? currentUser.isSameUser(user) : false;
    }

    public void sendFollowRequest(boolean following, User user, FollowToggle toggle) {
        if (!SessionState.getInstance().isLoggedIn()) {
            // Not logged in: prompts for login and sends nothing, leaving the row unchanged.
            UiHelper.showLoginConfirm(this);
        } else {
            String urlAction = "user/follow";
            if (!following) {
                urlAction = "user/unfollow";
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("followingUuid", user.getUuid());
            showLoadingDialog();
            ApiClient.requestAsync(getActivity(), false, urlAction, true, params, new FollowRequestCallback(this, toggle));
        }
    }

    @Override
    public void onEvent(UserHolder userHolder) {
        User user = userHolder.getUser();
        List<Following> items = adapter4.getItems();
        if (items != null) {
            for (Following following : items) {
                User flowing = following.getUser();
                if (showFollowing) {
                    flowing = following.getFollowing();
                }
                // Copies the new flag into every row showing that user, redrawing after each
                // match.
                if (flowing != null && flowing.isSameUser(user)) {
                    flowing.setIsFollowing(user.getIsFollowing());
                    adapter4.notifyDataSetChanged();
                }
            }
        }
    }
}
