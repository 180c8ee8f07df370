/*
 * Image with an address and two possible tap targets; the class only stores them and applies no
 * rule when both pageId and actionType are set.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 图片, 点击时打开 pageId 的页面或做 actionType 的动作
 */
public class ObjectImage extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private Long pageId;
    /**
     * Integer code with no values defined here.
     */
    private Integer actionType;

    public String getImageUrl() {
        return imageUrl;
    }

    public Long getPageId() {
        return pageId;
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }
}
