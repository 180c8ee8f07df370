/*
 * Shows a user's profile: a header with avatar, background, name, counts and an action button
 * above a pull-to-refresh grid of that user's feeds. onCreate works out from the arguments and the
 * session whose profile this is. onCreateView builds the views once, fills the header and requests
 * page 1. Replies go through FeedsResponseCallback, which sets user, header and page totals before
 * calling showFeeds. The small listener classes call back into this fragment's package-private
 * fields and methods. Event bus events for votes, profile edits and login changes patch the grid
 * or reload page 1.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.FeedVoteChangeEventInterface;
import com.bellenix.mallshow.interfaces.UserInfoChangeEventInterface;
import com.bellenix.mallshow.interfaces.UserLoginStateChangeEventInterface;
import com.bellenix.mallshow.model.AuthAction;
import com.bellenix.mallshow.model.AuthStateHolder;
import com.bellenix.mallshow.model.FeedHolder;
import com.bellenix.mallshow.model.UserInfoChangedEvent;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.follow.FollowsActivity;
import com.bellenix.mallshow.ui.wish.WishGridAdapter;
import com.bellenix.mallshow.ui.wish.WishType;
import com.bellenix.mallshow.ui.wish.WishesActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.CircleTransformation;
import com.bellenix.mallshow.widgets.GridViewWithHeaderAndFooter;
import com.bellenix.mallshow.widgets.PullToRefreshHeaderGridView;
import com.bellenix.mallshow.widgets.TopBarMine;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnPullEventListener<GridViewWithHeaderAndFooter>,
	FeedVoteChangeEventInterface, UserInfoChangeEventInterface, UserLoginStateChangeEventInterface {

	public static final String TAG = UserProfileFragment.class.getSimpleName();
	private View rootView;
	TopBarMine topBar;
	private Button followButton;
	private TextView nameText;
	private TextView introText;
	private TextView wishCountText;
	private TextView followerCountText;
	private TextView followingCountText;
	private ImageView headImage;
	private ImageView backgroundImage;
	private ImageView verifiedImage;
	/**
	 * The user whose profile is shown. It is null when there is no user argument and nobody is
	 * logged in, or after logout outside an activity. Each feed reply replaces it.
	 */
	User user;
	/**
	 * Holds the own-profile, in-activity, logged-in, verified and following flags. refreshState
	 * passes it to the top bar.
	 */
	ProfileFlags userState = new ProfileFlags(this);
	private View headerView;
	private GridViewWithHeaderAndFooter gridView;
	private WishGridAdapter wishAdapter;
	PullToRefreshHeaderGridView refreshGridView;
	/**
	 * Current page, counted from 1. Load-more increments it, and refresh and events reset it to 1.
	 */
	protected int page = 1;
	/**
	 * Divisor for totalPages. The request sends a literal 30 as pageSize, so changing this field
	 * alone would skew the page count.
	 */
	protected int pageSize = 30;
	/**
	 * Both totals stay at -1 until the first feed reply sets them.
	 */
	protected int totalRecords = -1;
	protected int totalPages = -1;
	int loadMode = 1; //1：刷新，2：加载更多

	public static UserProfileFragment newInstance() {
		return newInstance(null);
	}

	public static UserProfileFragment newInstance(User user) {
		return newInstance(user, false);
	}

	/**
	 * The user is stored under the USER key only when it is non-null. inActivity is always stored,
	 * so onCreate always sees it for fragments made here.
	 */
	public static UserProfileFragment newInstance(User user, boolean inActivity) {
		UserProfileFragment fragment = new UserProfileFragment();
		Bundle args = new Bundle();
		if (user!= null) {
			args.putSerializable(ExtraKey.USER.getKey(), user);
		}
		args.putBoolean("inActivity", inActivity);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Opens the wishes screen with the shown user, a wish type chosen by own profile, the
	 * adapter's whole list as feeds, and the start index. It does nothing while the adapter has no
	 * list.
	 */
	void openWishesAt(int index) {
		if(wishAdapter.getItems()!=null){
			Intent intent = new Intent();
			intent.setClass(getActivity(), WishesActivity.class);
			Bundle b=new Bundle();
			b.putSerializable(ExtraKey.USER.getKey(), user);
			if (userState.isOwnProfile()) {
				b.putSerializable(ExtraKey.WISH_TYPE.getKey(), WishType.MY);
			} else {
				b.putSerializable(ExtraKey.WISH_TYPE.getKey(), WishType.USER);
			}
			b.putSerializable("feeds", (Serializable)wishAdapter.getItems());
			b.putInt("index", index);		
			intent.putExtras(b);
			this.startActivity(intent);
		}
	}

	void showFeeds(List<Feed> feeds) {
		// A null result becomes an empty list, so the grid still leaves its refresh state.
		if (feeds == null) {
			feeds = new ArrayList<Feed>();
		}
		// In refresh mode (1) the old items are cleared first. In load-more mode (2) the new page
		// is appended to them.
		if (loadMode==1) {
			wishAdapter.clear();
		}
		refreshGridView.j();
		// On the own profile, each feed is marked as the user's own before it is added.
		if (userState.isOwnProfile()) {
			for (Feed feed : feeds) 
				feed.setSelf(true);
		}
		wishAdapter.addItems(feeds);
	}

	private void notifyLoadDone(boolean noMore) {
		// Hands the runnable to post2 instead of changing the grid within this call.
		post2(new RefreshDoneRunnable(this, noMore));
	}

	void requestFeeds(boolean showLoading, boolean withUserInfo) {
		// When isOwnProfile holds without isLoggedIn, no request is sent and only j() is
		// called.
		if (userState.isOwnProfile() && !SessionState.getInstance().isLoggedIn()) {
			refreshGridView.j();
		} else {
			// The reply goes to FeedsResponseCallback, which uses the current page and loadMode.
			// Callers therefore set both before calling.
			Map<String, Object> params = new HashMap<String, Object>();
			// userUuid is sent only when isOwnProfile is false and the user has a uuid.
			if (!userState.isOwnProfile() && user != null && user.getUuid() != null) {
				params.put("userUuid", user.getUuid());
			}
			if (withUserInfo) {
				params.put("withUserInfo", true);
			}
			params.put("page", page);
			params.put("pageSize", 30);

			if (showLoading) {
				showLoadingDialog();
			}
			ApiClient.requestAsync(context, false, "user/feeds", true, params, new FeedsResponseCallback(this));
		}
	}

	/**
	 * Puts the header back to its logged-out look: default name and button text, zero counts, no
	 * introduction, the launcher icon as avatar, no background and an empty grid. refreshState
	 * runs first so the top bar gets the current login flag.
	 */
	private void resetHeader() {
		refreshState();
		followButton.setText("登陆注册");
		followButton.setTextColor(Color.BLACK);
		followButton.setBackgroundResource(R.drawable.button_background_user_white);
		nameText.setText("矮猫");
		introText.setText("");
		wishCountText.setText("微愿: 0");
		followerCountText.setText("粉丝: 0");
		followingCountText.setText("关注: 0");
		wishAdapter.clear();
		headImage.setImageResource(R.drawable.ic_launcher);
		backgroundImage.setImageDrawable(null);
	}

	/**
	 * 下拉更新
	 */
	void requestUserFeeds(boolean showLoading) {
		// Always asks with withUserInfo true, so the header is refreshed with the feeds.
		requestFeeds(showLoading, true);
	}

	/**
	 * Must run after topBar is found, since refreshState writes to it. The title is a fixed label
	 * on the own profile, or otherwise the user's name when known. The back and action views get
	 * listeners that call back into this fragment.
	 */
	private void setupTopBar() {
		refreshState();
		topBar.initViews();
		if (userState.isOwnProfile()) {
			topBar.setTitle("我的");
		} else {
			if (user!=null && user.getName()!=null) {
				topBar.setTitle(user.getName());
			}
		}
		ProfileBackClickListener backListener = new ProfileBackClickListener(this);
		topBar.backView.setOnClickListener(backListener);
		ProfileActionClickListener actionListener = new ProfileActionClickListener(this); 
		topBar.actionView.setOnClickListener(actionListener);
	}

	/**
	 * Opens the follows list for the shown user. requestFollowing true comes from the following
	 * count and false from the follower count. Nothing happens while user is null.
	 */
	private void openFollows(boolean requestFollowing) {
		if (requestFollowing ? (user != null) : (user != null)) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), FollowsActivity.class);
			Bundle b=new Bundle();
			b.putSerializable(ExtraKey.USER.getKey(), user);
			b.putBoolean("requestFollowing", requestFollowing);
			intent.putExtras(b);
			this.startActivity(intent);
		} 
	}

	/**
	 * Copies the session login state into userState, plus the user's verified and following flags
	 * with null Booleans read as false, then passes userState to the top bar. With a null user,
	 * the verified and following flags keep their earlier values.
	 */
	private void refreshState() {
		if (SessionState.getInstance().isLoggedIn()) {
			userState.setLoggedIn(true);
		} else {
			userState.setLoggedIn(false);
		}
		if (user != null) {
			if (user.getVerified() != null && user.getVerified()) {
				userState.setVerified(true);
			} else {
				userState.setVerified(false);
			}
			if (user.getIsFollowing() != null && user.getIsFollowing()) {
				userState.setFollowing(true);
			} else {
				userState.setFollowing(false);
			}
		}
		topBar.setState(userState);
	}

	private void toggleFollow(boolean follow) {
		// Without isLoggedIn, only the login prompt is shown and nothing is sent.
		if (!SessionState.getInstance().isLoggedIn()) {
			UiHelper.showLoginConfirm(this);
			return;
		}
		// With a login, this posts to user/follow or user/unfollow with the shown user's uuid as
		// followingUuid. It shows the loading dialog and gives the follow flag to FollowCallback
		// for the reply.
		String url = "user/"+ (follow ? "follow" : "unfollow");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("followingUuid", user.getUuid());
		showLoadingDialog();
		ApiClient.requestAsync(getActivity(), false, url, true, params, new FollowCallback(this, follow));
	}

	/**
	 * Fills the header from user, or resets it when user is null. It is called from onCreateView
	 * and FeedsResponseCallback, so the header views must already exist.
	 */
	final void updateHeader() {
		refreshState();
		if (user != null) {
			if (user.getVerified() != null && user.getVerified()) {
				verifiedImage.setVisibility(View.VISIBLE);
			} else {
				verifiedImage.setVisibility(View.GONE);
			}
			// The own profile gets an edit-profile button. A followed user gets a white button,
			// and anyone else gets a red follow button.
			if (userState.isOwnProfile()) {
				followButton.setText("编辑资料");
				followButton.setTextColor(Color.BLACK);
				followButton.setBackgroundResource(R.drawable.button_background_user_white);
			} else if (user.getIsFollowing() != null && user.getIsFollowing()) {
				followButton.setText("已经关注");
				followButton.setTextColor(Color.BLACK);
				followButton.setBackgroundResource(R.drawable.button_background_user_white);
			} else {
				followButton.setText("+关注");
				followButton.setTextColor(Color.WHITE);
				followButton.setBackgroundResource(R.drawable.button_background_user_red);
			}
			// Name, introduction and counts are only overwritten when non-null, so earlier text
			// stays otherwise.
			if (user.getName() != null) {
				nameText.setText(user.getName());
			}
			if (user.getIntroduction() != null) {
				introText.setText(user.getIntroduction());
			}
			if (user.getFeedsNumber() != null) {
				wishCountText.setText("微愿 " + user.getFeedsNumber());
			}
			if (user.getFollowersNumber() != null) {
				followerCountText.setText("粉丝 " + user.getFollowersNumber());
			}
			if (user.getFollowingNumber() != null) {
				followingCountText.setText("关注 " + user.getFollowingNumber());
			}
			// Glide loads the avatar as a circle with a placeholder and caches the source on disk.
			// An empty URL falls back to the launcher icon.
			if (!TextUtils.isEmpty(user.getHeadImageUrl())) {
				Glide.with(context).load(user.getHeadImageUrl()).asBitmap()
						.transform(new BitmapTransformation[] {new CircleTransformation(context)})
						.placeholder(R.drawable.product_logo_placeholder).diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(headImage);
			} else {
				headImage.setImageResource(R.drawable.ic_launcher);
			}
			// An empty background URL leaves the current background image unchanged.
			if(!TextUtils.isEmpty(user.getProfileImageUrl())){
				Glide.with(context).load(user.getProfileImageUrl()).asBitmap()
						.placeholder(R.drawable.place_holder_1).diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(backgroundImage);
			}
		} else {
			resetHeader();
		}
	}

	final void stopRefresh() {
		refreshGridView.j();
	}

	private void openWishes() {
		// Starts the wishes screen from the first feed.
		openWishesAt(0);
	}

	/**
	 * Without a user, opens login or register. On the user's own profile (isOwnProfile), opens the
	 * editor. Otherwise it follows, or asks for confirmation before unfollowing.
	 */
	final void onActionClick() {
		if (user != null) {
			if (userState.isOwnProfile()) {
				if (!SessionState.getInstance().isLoggedIn()) {
					UiHelper.startLoginOrRegister(this);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), EditProfileActivity.class);
					Bundle b=new Bundle();
					b.putSerializable(ExtraKey.USER.getKey(), user);
					intent.putExtras(b);
					this.startActivity(intent);
				}
			} else {
				// An existing follow is only removed after confirmation, because
				// FollowConfirmListener calls unfollow on confirm. Otherwise the follow request
				// goes out at once.
				if (user.getIsFollowing() != null && user.getIsFollowing()) {
					UiHelper.showConfirmCancelDialog(context, new FollowConfirmListener(this), 
							"提示", "确定取消关注" + user.getName() + "?", "确认", "取消");
				} else {
					follow();
				}
			}
		} else {
			UiHelper.startLoginOrRegister(getActivity());
		}
	}
	
	private void follow() {
		toggleFollow(true);
	}

	final void unfollow() {
		toggleFollow(false);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode mode) {
		// Only pulls from the end count. Each one posts a RefreshDoneRunnable with noMore set once
		// page reaches totalPages. Example: 61 records give 3 pages, so on page 3 the no-more text
		// is set. Before any reply, totalPages is -1, which also counts as no more.
		if (PullToRefreshBase.Mode.PULL_FROM_END == mode) {
			if (page >= totalPages) {
				notifyLoadDone(true);
			} else {
				notifyLoadDone(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The action button or the top bar action view runs onActionClick,
		// the wish count opens wishes from index 0, and the follower and following counts open the
		// follows list with false and true.
		if ((v.getId() == R.id.user_button) || v.getId() == topBar.actionView.getId()) {
			onActionClick();
		} else if (v.getId() == R.id.user_wish_count) {
			openWishes();
		} else if (v.getId() == R.id.user_follower_count) {
			openFollows(false);
		} else if (v.getId() == R.id.user_following_count) {
			openFollows(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is made here because onCreateView attaches it to the grid.
		wishAdapter = new WishGridAdapter(context);
		// The flag order matters: the user argument sets isOwnProfile first, "inActivity" can
		// override it, and "isCurrentUser" wins last.
		if (hasParam(ExtraKey.USER)) {
			// This is the own profile only when a session user exists and isSameUser matches the
			// argument.
			this.user = (User) getTypedParam(ExtraKey.USER);
			User u = SessionState.getInstance().getUser();
			boolean ownProfile = false;
			if (u != null) {
				ownProfile = u.isSameUser(this.user);
			}
			userState.setOwnProfile(ownProfile);
		} else {
			// Without a user argument, the session user is shown as the own profile. With nobody
			// logged in, user stays null and the flag is left unset.
			this.user = SessionState.getInstance().getUser();
			if (this.user != null) {
				userState.setOwnProfile(true);
			}
		}
		// newInstance always stores inActivity, so this block runs for such fragments. With
		// inActivity false, it overrides the result of the user argument above.
		if (hasNamedParam("inActivity")) {
			boolean inActivity = (Boolean)getNamedParam("inActivity");
			userState.setInActivity(inActivity);
			if (inActivity) {
				User u = SessionState.getInstance().getUser();
				if (u != null) {
					boolean ownProfile = u.isSameUser(this.user);
					userState.setOwnProfile(ownProfile);
				}
			} else {
				// Outside an activity the profile is always treated as isOwnProfile.
				userState.setOwnProfile(true);
			}
		}
		if (hasNamedParam("isCurrentUser")) {
			boolean isCurrentUser = (Boolean)getNamedParam("isCurrentUser");
			userState.setOwnProfile(isCurrentUser);
		}
		// Registered here and unregistered in onDestroy, so events still arrive while the view is
		// detached.
		EventBusHolder.getBus().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is built once and kept in rootView. Later calls only detach it from its
		// old parent so it can be returned again, and they send no new request.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);
			// top bar
			topBar =  (TopBarMine) rootView.findViewById(R.id.mine_top_bar);
			setupTopBar();
			refreshGridView = (PullToRefreshHeaderGridView) rootView.findViewById(R.id.pull_refresh_grid);
			headerView = inflater.inflate(R.layout.fragment_user_profile_header, container, false);
			gridView = refreshGridView.getRefreshableView();
			gridView.addHeaderView(headerView);
			gridView.setOnItemClickListener(new ProfileItemClickListener(this));
			gridView.setAdapter(wishAdapter);
			followButton = (Button) headerView.findViewById(R.id.user_button);
			nameText = (TextView) headerView.findViewById(R.id.user_name);
			verifiedImage = (ImageView) headerView.findViewById(R.id.image_user_verified);
			introText = (TextView) headerView.findViewById(R.id.user_introduction);
			wishCountText = (TextView) headerView.findViewById(R.id.user_wish_count);
			followerCountText = (TextView) headerView.findViewById(R.id.user_follower_count);
			followingCountText = (TextView) headerView.findViewById(R.id.user_following_count);
			headImage = (ImageView) headerView.findViewById(R.id.user_head_image);
			backgroundImage = (ImageView) headerView.findViewById(R.id.user_background_image);
			// BOTH lets a pull down refresh and a pull up load more, feeding
			// ProfileRefreshListener and onPullEvent.
			refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
			refreshGridView.setOnPullEventListener(this);
			refreshGridView.setOnRefreshListener(new ProfileRefreshListener(this));
			gridView.setOnScrollListener(new ProfileScrollListener(this));
			followButton.setOnClickListener(this);
			wishCountText.setOnClickListener(this);
			followerCountText.setOnClickListener(this);
			followingCountText.setOnClickListener(this);
			// The header is filled first from the argument or session user. requestUserFeeds then
			// shows the loading dialog, and the reply refreshes the header.
			updateHeader();
			requestUserFeeds(true);
		}
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHolder.getBus().unregister(this);
	}

	// FeedVoteChangeEventInterface实现：更新GridView对应Item投票信息
	@Override
	public void onEvent(FeedHolder holder) {
		Feed feed = holder.getFeed();
		if (feed != null) {
			// Every adapter item that isSameFeed matches takes the event's vote flag, remaining
			// votes and vote count.
			for (Feed f : wishAdapter.getItems()) {
				if (feed.isSameFeed(f)) {
					f.setUserVoted(feed.getUserVoted());
					f.setLeftVotesNumber(feed.getLeftVotesNumber());
					f.setVotesNumber(feed.getVotesNumber());
				}
			}
		}
	}

	@Override
	public void onEvent(UserInfoChangedEvent event) {
		// Only the own profile reacts. It reloads page 1 in refresh mode with user info, so the
		// header picks up the edited data.
		if (userState.isOwnProfile()) {
			page = 1;
			loadMode = 1;
			requestFeeds(false, true);
		}
	}

	@Override
	public void onEvent(AuthStateHolder stateHolder) {
		User u = SessionState.getInstance().getUser();
		if (stateHolder.getState() == AuthAction.LOGIN) {
			userState.setLoggedIn(true);
			// When not isInActivity, the profile follows the session user. Otherwise the shown
			// user is kept and only isOwnProfile is recomputed.
			if (!userState.isInActivity()) {
				this.user = u;
			} else {
				if (user != null && user.isSameUser(u)) {
					userState.setOwnProfile(true);
				} else {
					userState.setOwnProfile(false);
				}
			}
			// After any login, page 1 is reloaded in refresh mode with user info, so header and
			// grid match the new session.
			page = 1;
			loadMode = 1;
			requestFeeds(false, true);
		} else {
			// Any state other than LOGIN: outside an activity the user is cleared and the header
			// reset. Inside an activity the shown user is kept and page 1 is reloaded.
			if (!userState.isInActivity()) {
				user = null;
				userState.setLoggedIn(false);
				resetHeader();
			} else {
				page = 1;
				loadMode = 1;
				requestFeeds(false, true);
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores user and inActivity under the same keys that the arguments use.
		outState.putSerializable(ExtraKey.USER.getKey(), user);
		outState.putBoolean("inActivity", userState.isInActivity());
		super.onSaveInstanceState(outState);
	}

}
