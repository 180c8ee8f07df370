/*
 * Holds the data every page kind shares and links it to a Share both by shareId and by the Share
 * object itself; the two are set separately and nothing here keeps them consistent. Equality and
 * hashing come from BasicDomain's uid, so two pages with the same uid compare equal whatever their
 * title, content or images. textAlign starts as "center" and the remaining fields start null.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.retail.domain.ObjectImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍页（新闻页、活动页、品牌页、商场首页等）的内容。这里只保存不同类型的页面都需要使用的数据。
 * 其他的字段可以保存附着在objectId上的其他页面对象，然后在viewName上控制显示方式。
 */

public class Page extends BasicDomain {
	private static final long serialVersionUID = -2066958190159329989L;

	/**
	 * 商场、品牌、活动、新闻
	 */
	private Integer type;
	/**
	 * 页面关联的参数对象的id
	 */
	private Long objectId;
	/**
	 * 页面标题
	 */
	private String title;
	/**
	 * 页面插图
	 */
	private List<ObjectImage> images = new ArrayList<ObjectImage>();
	/**
	 * 页面内容
	 */
	private String content;
	/**
	 * 内容文字对齐方式（left, center, right）
	 */
	private String textAlign = "center";

	/**
	 * 关联的分享
	 */
	private Long shareId;
	
	/**
	 * 分享的内容对象
	 */
	private Share share;
	
	/**
	 * 页面模板名称
	 */
	private String viewName;

	public String getContent() {
		return content;
	}

	/**
	 * Returns the field itself and there is no setter, so callers add images through this list,
	 * which starts empty.
	 */
	public List<ObjectImage> getImages() {
		return images;
	}

	public Long getObjectId() {
		return objectId;
	}

	public Share getShare() {
		return share;
	}

	public Long getShareId() {
		return shareId;
	}

	public String getTextAlign() {
		return textAlign;
	}


	public String getTitle() {
		return title;
	}

	public Integer getType() {
		return type;
	}

	public String getViewName() {
		return viewName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public void setShareId(Long shareId) {
		this.shareId = shareId;
	}

	public void setTextAlign(String textAlign) {
		this.textAlign = textAlign;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

}
