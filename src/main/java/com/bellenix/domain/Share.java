/*
 * Stores the sharing setup for one page. It holds the ids of the mall, brand, retail item, page
 * and activity it belongs to, separate WeChat friend and timeline titles and descriptions, Weibo
 * text, an image given both by id and by URL, and a page type and view name. It has no behaviour
 * beyond accessors, every field is a nullable wrapper or String with no default, and equality
 * comes from BasicDomain's uid. A Page points to a Share through shareId and share while a Share
 * holds pageId, and neither class keeps the two directions consistent.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 每个需要分享到微信和微博的页面都关联一个分享的对象。
 * 根据微信的协议服务器会根据不同的页面类型来自动生成分享内容。
 * 支持保存管理人员可以自定义分享时的标题和内容。
 * 保存一个iamge id。
 * 整合微信的分享模块后，所有传输到微信的分享数据都会便的透明。
 * 程序在整个使用中，所有客户端和服务器之间都只需要传递pageId参数。
 * 如果pageType=0或不指定，则表示这是一个自定义的page。
 * 这个有点麻烦，因为在很多地方，都有可能指定一个URL作为一个链接，这个时候，需要在分享模块中存储一个自定义的Page，
 * 也就是默认的Page。
 *
 */
public class Share extends BasicDomain{
	private static final long serialVersionUID = -3353353072795058774L;

	/**
	 * These five ids are optional Longs that start null, unlike PushNotificationCustomFields,
	 * which defaults most of its ids to 0L.
	 */
	private Long mallId;
	private Long brandId;
	private Long retailId;
	private Long pageId;
	private Long activityId;
	
	/**
	 * 标题
	 */
	private String wechatFriendTitle;
	/**
	 * Friend and timeline texts are independent fields, so setting one audience's title or
	 * description leaves the other's unchanged.
	 */
	private String wechatTimelineTitle;
	
	private String wechatFriendDescription;
	private String wechatTimelineDescription;

	/**
	 * imageId and imageUrl are stored independently; nothing here derives the URL from the id.
	 */
	private Long imageId;	
	
	private String weiboContent;
	
	/**
	 * totalNumber and totalBellenixPoints are Integer, so they can be null and must be checked before
	 * unboxing.
	 */
	private Integer totalNumber;
	private Integer totalBellenixPoints;
	
	/**
	 * Plain Integer with no default, so an unset pageType reads as null.
	 */
	private Integer pageType;
	
	private String imageUrl;
	private String viewName;
	public Long getActivityId() {
		return activityId;
	}
	public Long getBrandId() {
		return brandId;
	}
	
	
	public Long getImageId() {
		return imageId;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public Long getMallId() {
		return mallId;
	}
	
	public Long getPageId() {
		return pageId;
	}
	
	public Integer getPageType() {
		return pageType;
	}
	
	public Long getRetailId() {
		return retailId;
	}
	
	public Integer getTotalBellenixPoints() {
		return totalBellenixPoints;
	}
	
	public Integer getTotalNumber() {
		return totalNumber;
	}
	public String getViewName() {
		return viewName;
	}
	public String getWechatFriendDescription() {
		return wechatFriendDescription;
	}
	
	public String getWechatFriendTitle() {
		return wechatFriendTitle;
	}
	
	public String getWechatTimelineDescription() {
		return wechatTimelineDescription;
	}
	
	public String getWechatTimelineTitle() {
		return wechatTimelineTitle;
	}
	public String getWeiboContent() {
		return weiboContent;
	}
	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}
	
	
	public void setImageId(Long imageId) {
		this.imageId = imageId;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	
	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}
	
	public void setPageId(Long pageId) {
		this.pageId = pageId;
	}
	
	public void setPageType(Integer pageType) {
		this.pageType = pageType;
	}
	
	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}
	
	public void setTotalBellenixPoints(Integer totalBellenixPoints) {
		this.totalBellenixPoints = totalBellenixPoints;
	}
	
	public void setTotalNumber(Integer totalNumber) {
		this.totalNumber = totalNumber;
	}
	
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	
	public void setWechatFriendDescription(String wechatFriendDescription) {
		this.wechatFriendDescription = wechatFriendDescription;
	}
	
	public void setWechatFriendTitle(String wechatFriendTitle) {
		this.wechatFriendTitle = wechatFriendTitle;
	}
	public void setWechatTimelineDescription(String wechatTimelineDescription) {
		this.wechatTimelineDescription = wechatTimelineDescription;
	}
	
	public void setWechatTimelineTitle(String wechatTimelineTitle) {
		this.wechatTimelineTitle = wechatTimelineTitle;
	}
	
	public void setWeiboContent(String weiboContent) {
		this.weiboContent = weiboContent;
	}
	

	
}
