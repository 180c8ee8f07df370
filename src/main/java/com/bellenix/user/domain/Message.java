/*
 * Holds one message sent to a user as a serializable bean: a title, content and read flag, plus
 * optional ids linking it to a mall, brand, store, order, coupon, activity, page and similar
 * records. Every field is a boxed type with a getter and a setter that only read or write it. Any
 * field may therefore be null, and nothing here checks that the ids agree with each other.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 消息.
 *
 */
public class Message extends BasicDomain {

    /**
     * Kept fixed so serialized messages stay readable by this class across builds; changing it
     * makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = -7222037166255253304L;

    /** 用户Id **/
    private Long userId;

    /** 商城Id **/
    private Long mallId;
    
    /** 品牌Id **/
    private Long brandId;
    
    /** 沟通Id **/
    private Long communicationId;

    /** 标题 **/
    private String title;

    /** 内容 **/
    private String content;

    /** 是否已读 **/
    private Boolean isRead;

    /** 页面URL **/
    private String url;

    /** 页面类型 **/
    private Integer pageType;

    /** 页面ID **/
    private Long pageId;

    /** 订单**/
    private Long orderId;

    /** 优惠券**/
    private Long couponId;

    /** 用户优惠券Id**/
    private Long userCouponId;

    /** 优惠券**/
    private Long saleCouponId;

    /** 其他活动**/
    private Long activityId;

    /** 门店Id.**/
    private Long retailId;

    /** 消息类型 **/
    private Integer type;

    /** 消息所在的互动的Id. **/
    private Long shakeId;

    /** 销售Id. **/
    private Long saleId;

    public Long getActivityId() {
        return activityId;
    }

    public Long getBrandId() {
        return brandId;
    }

    public Long getCommunicationId() {
        return communicationId;
    }

    public String getContent() {
        return content;
    }

    public Long getCouponId() {
        return couponId;
    }

    /**
     * Boxed Boolean, so a message whose read state was never set returns null rather than false;
     * callers that unbox it need a null check first.
     */
    public Boolean getIsRead() {
        return isRead;
    }

    public Long getMallId() {
        return mallId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public Long getPageId() {
        return pageId;
    }

    /**
     * Returned as stored, with no mapping from the number to a page. It is set separately from
     * pageId and url, so the three are only consistent if the caller sets all of them.
     */
    public Integer getPageType() {
        return pageType;
    }

    public Long getRetailId() {
        return retailId;
    }

    /**
     * Kept apart from couponId and userCouponId; the three setters are independent, so a message
     * may carry any mix of these ids.
     */
    public Long getSaleCouponId() {
        return saleCouponId;
    }

    public Long getSaleId() {
        return saleId;
    }

    public Long getShakeId() {
        return shakeId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Long getUserCouponId() {
        return userCouponId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setCommunicationId(Long communicationId) {
        this.communicationId = communicationId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    /**
     * Writes only this object's field; nothing in this class saves the change anywhere.
     */
    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public void setMallId(Long mallId) {
        this.mallId = mallId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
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

    public void setSaleCouponId(Long saleCouponId) {
        this.saleCouponId = saleCouponId;
    }

    public void setSaleId(Long saleId) {
        this.saleId = saleId;
    }

    public void setShakeId(Long shakeId) {
        this.shakeId = shakeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserCouponId(Long userCouponId) {
        this.userCouponId = userCouponId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
