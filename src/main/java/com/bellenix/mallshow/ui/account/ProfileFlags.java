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

	// 是否发生了修改
	private boolean modified;
	// 性别，生日，介绍，是否有变化
	private boolean sexChanged;
	private boolean birthdayChanged;
	private boolean introductionChanged;
	// 头像和背景图
	private boolean avatarChanged;
	// 名字是否有变化
	private boolean nameChanged;

	/**
	 * Every flag starts false, so the page counts as unedited until a setter marks a change.
	 * FollowCallback reads isSexChanged to avoid replacing the user while a sex edit is pending.
	 */
	public ProfileFlags(UserProfileFragment activity) {
		this.activity = activity;
		modified = false;
		sexChanged = false;
		birthdayChanged = false;
		introductionChanged = false;
		avatarChanged = false;
		nameChanged = false;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean getModified() {
		return modified;
	}

	public void setBirthdayChanged(boolean birthdayChanged) {
		this.birthdayChanged = birthdayChanged;
	}

	public boolean isIntroductionChanged() {
		return introductionChanged;
	}

	public void setIntroductionChanged(boolean introductionChanged) {
		this.introductionChanged = introductionChanged;
	}

	public boolean isSexChanged() {
		return sexChanged;
	}

	public void setSexChanged(boolean sexChanged) {
		this.sexChanged = sexChanged;
	}

	public boolean isNameChanged() {
		return nameChanged;
	}

	public void setNameChanged(boolean nameChanged) {
		this.nameChanged = nameChanged;
	}

}
