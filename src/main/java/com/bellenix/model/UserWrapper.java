/*
 * Gathers a user's data into one BasicDomain object: the User, WeChat info, limits, membership,
 * coupons, questionnaires, orders and messages. Single objects are set through the constructor or
 * setters. Lists start empty and have no setters, so callers fill them through the list a getter
 * returns.
 */
package com.bellenix.model;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.user.domain.Message;
import com.bellenix.user.domain.Order;
import com.bellenix.user.domain.User;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserBellenixMember;
import com.bellenix.user.domain.UserLimit;
import com.bellenix.user.domain.UserMember;
import com.bellenix.user.domain.UserMemberLevelUp;
import com.bellenix.user.domain.UserQuestionnaire;
import com.bellenix.user.domain.UserWechatInfo;

import java.util.ArrayList;
import java.util.List;

public class UserWrapper extends BasicDomain {
	private static final long serialVersionUID = -5640529611645775864L;

	public UserWrapper(){
		
	}
	
	/**
	 * uid is not declared in this class, so this assigns the field inherited from BasicDomain. The
	 * other fields keep their defaults: null for single objects and an empty list for each
	 * collection.
	 */
	public UserWrapper(Long uid, User user, UserWechatInfo wechatInfo){
		this.uid = uid;
		this.user = user;
		this.wechatInfo = wechatInfo;
	}
	
	private User user;
	private UserWechatInfo wechatInfo;
	private UserLimit limit;
	/**
	 * Each list is created at construction and never replaced, so its getter never returns null.
	 * Adding to the returned list changes this wrapper's contents.
	 */
	private List<UserMember> members = new ArrayList<UserMember>();
	private UserMemberLevelUp levelUp;
	private UserBellenixMember bellenixMember;
	private List<UserCoupon> coupons = new ArrayList<UserCoupon>();
	private List<UserQuestionnaire> questionnaires = new ArrayList<UserQuestionnaire>();
	private List<Order> orders = new ArrayList<Order>();
	/**
	 * Kept apart from messages, so this count need not match the size of that list. It stays null
	 * until set.
	 */
	private Integer unreadMessageNumber;
	private List<Message> messages = new ArrayList<Message>();
	
	public List<UserCoupon> getCoupons() {
		return coupons;
	}
	public UserBellenixMember getBellenixMember() {
		return bellenixMember;
	}
	public UserMemberLevelUp getLevelUp() {
		return levelUp;
	}
	public UserLimit getLimit() {
		return limit;
	}
	public List<UserMember> getMembers() {
		return members;
	}
	public List<Message> getMessages() {
		return messages;
	}
	public List<Order> getOrders() {
		return orders;
	}
	public List<UserQuestionnaire> getQuestionnaires() {
		return questionnaires;
	}
	public Integer getUnreadMessageNumber() {
		return unreadMessageNumber;
	}	
	public User getUser() {
		return user;
	}
	public UserWechatInfo getWechatInfo() {
		return wechatInfo;
	}
	public void setBellenixMember(UserBellenixMember bellenixMember) {
		this.bellenixMember = bellenixMember;
	}	
	public void setLevelUp(UserMemberLevelUp levelUp) {
		this.levelUp = levelUp;
	}
	public void setLimit(UserLimit limit) {
		this.limit = limit;
	}	
	public void setUnreadMessageNumber(Integer unreadMessageNumber) {
		this.unreadMessageNumber = unreadMessageNumber;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public void setWechatInfo(UserWechatInfo wechatInfo) {
		this.wechatInfo = wechatInfo;
	}
	
}
