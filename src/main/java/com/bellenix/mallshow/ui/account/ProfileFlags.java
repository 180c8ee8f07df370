package com.bellenix.mallshow.ui.account;

import java.io.Serializable;

/**
 * 页面上跟用户信息相关的标志，方便传递和修改
 * 
 * 
 */
public class ProfileFlags implements Serializable {
	// 外部类的实例对象
	final UserProfileFragment activity;

	// Logged in
	private boolean loggedIn;
	// The user's own profile; the shown user is verified; the user follows them
	private boolean ownProfile;
	private boolean verified;
	private boolean following;
	// 头像和背景图
	private boolean avatarChanged;
	// Opened in its own activity, not in the main screen's tab
	private boolean inActivity;

	/**
	 * Every flag starts false until the profile page sets it. FollowCallback reads isOwnProfile so
	 * that a follow reply never replaces the user of the user's own profile.
	 */
	public ProfileFlags(UserProfileFragment activity) {
		this.activity = activity;
		loggedIn = false;
		ownProfile = false;
		verified = false;
		following = false;
		avatarChanged = false;
		inActivity = false;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}

	public boolean isOwnProfile() {
		return ownProfile;
	}

	public void setOwnProfile(boolean ownProfile) {
		this.ownProfile = ownProfile;
	}

	public boolean isInActivity() {
		return inActivity;
	}

	public void setInActivity(boolean inActivity) {
		this.inActivity = inActivity;
	}

}
