/*
 * Screen that hosts a FollowListFragment for one user. It reads the user and the follow direction
 * from its extras and titles the top bar to match.
 */
package com.bellenix.mallshow.ui.follow;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.user.domain.User;

public class FollowsActivity extends BaseActivity {

    String tag = getClass().getSimpleName();
    private User followUser;

    private boolean requestFollowing = false;// true表示我关注的人；false表示我的粉丝
    
    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Both extras are optional; without them the defaults are no user and the followers
        // direction.
        if (hasParam(ExtraKey.USER)) {
            followUser = (User) getTypedParam(ExtraKey.USER);
        }
        if (hasNamedParam(FollowListFragment.REQUEST_FOLLOWING)) {
            requestFollowing = (Boolean) getNamedParam(FollowListFragment.REQUEST_FOLLOWING);
        }
    }

    @Override
    protected String getTopBarTitle() {
    	User currentUser = SessionState.getInstance().getUser();// 当前登录用户
    	if (requestFollowing) {
    		// On the logged-in user's own list the title is fixed; otherwise the target's name is
    		// put in front.
    		if (null != followUser)
    			return followUser.isSameUser(currentUser) ? "我的关注" : followUser.getName() + "的关注";
		} else {
			if (null != followUser)
    			return followUser.isSameUser(currentUser) ? "我的粉丝" : followUser.getName() + "的粉丝";
		}
        // Reached when no user extra was given.
        return "关注";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follows);
        // Needs followUser and requestFollowing already read from the extras, since they go
        // straight into the fragment arguments.
        FollowListFragment fg = FollowListFragment.newInstance(followUser, requestFollowing);
        // commitAllowingStateLoss lets the swap run even after state was saved, at the risk of the
        // transaction being lost on restore.
        getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.fragment_container, fg, FollowListFragment.TAG2)
        .commitAllowingStateLoss();
    }

}
