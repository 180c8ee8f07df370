/*
 * Flat data holder for a coupon template: brand details copied in, type codes, price and limits, a
 * validity window and stock counts. Every field is a boxed value or a reference, so each can be
 * null when absent, and every accessor only stores or returns its field. The time-status getters
 * match ITimeStatusDomain's methods by name and type, but the class does not declare that
 * interface, so it cannot be passed where one is required.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

import java.sql.Timestamp;

/**
 * 优惠券模板
 */
public class Coupon extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Brand id, name, logo image id and logo address sit on the coupon itself rather than in a
     * Brand reference; nothing here ties them to a Brand object.
     */
    private Long brandId;
    private String brandName;
    private Long brandLogoImageId;
    private String brandLogoImageUrl;
    /**
     * Integer codes with no values defined in this class, so their meaning comes from the code
     * that reads them.
     */
    private Integer couponType;
    private Integer couponForType;
    /**
     * deductionMoney and discount are separate Float fields; this class neither chooses between
     * them nor checks that only one is set.
     */
    private Float deductionMoney;
    private Float discount;
    private String description;
    /**
     * Price in points; because the field is boxed, null and 0 are different values.
     */
    private Integer bellenixPointsPrice;
    private Boolean needPay;
    private Boolean onlyForBrand;
    /**
     * memberLevelLimit and payAmountLimit are only stored; no check against a member's level or an
     * order amount happens here.
     */
    private Integer memberLevelLimit;
    private Float payAmountLimit;
    /**
     * pageId and url are independent; either, both or neither may be set.
     */
    private Long pageId;
    private String url;
    private Timestamp validFromTime;
    private Timestamp validToTime;
    /**
     * A day count kept alongside the fixed validity window; no date is computed from it in this
     * class.
     */
    private Integer timeOutDaysAfterGet;
    /**
     * timeStatus and the three flags below are stored values, not computed from validFromTime,
     * validToTime or the clock, so they reflect the moment the object was filled.
     */
    private Integer timeStatus;
    private Boolean isExpired;
    private Boolean isNotStart;
    private Boolean isTimeAvaliable;
    /**
     * Unboxing any of these counts when null throws NullPointerException, so a caller comparing
     * boughtNumber with totalNumber or userMaxBuyNumber must check for null first.
     */
    private Integer userMaxBuyNumber;
    private Integer boughtNumber;
    private Integer totalNumber;

    public String getName() {
        return name;
    }

    public Long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public Long getBrandLogoImageId() {
        return brandLogoImageId;
    }

    public String getBrandLogoImageUrl() {
        return brandLogoImageUrl;
    }

    public Integer getCouponType() {
        return couponType;
    }

    public Integer getCouponForType() {
        return couponForType;
    }

    public Float getDeductionMoney() {
        return deductionMoney;
    }

    public Float getDiscount() {
        return discount;
    }

    public String getDescription() {
        return description;
    }

    public Integer getBellenixPointsPrice() {
        return bellenixPointsPrice;
    }

    public Boolean getNeedPay() {
        return needPay;
    }

    public Boolean getOnlyForBrand() {
        return onlyForBrand;
    }

    public Integer getMemberLevelLimit() {
        return memberLevelLimit;
    }

    public Float getPayAmountLimit() {
        return payAmountLimit;
    }

    public Long getPageId() {
        return pageId;
    }

    public String getUrl() {
        return url;
    }

    public Timestamp getValidFromTime() {
        return validFromTime;
    }

    public Timestamp getValidToTime() {
        return validToTime;
    }

    public Integer getTimeOutDaysAfterGet() {
        return timeOutDaysAfterGet;
    }

    public Integer getTimeStatus() {
        return timeStatus;
    }

    public Boolean getIsExpired() {
        return isExpired;
    }

    public Boolean getIsNotStart() {
        return isNotStart;
    }

    public Boolean getIsTimeAvaliable() {
        return isTimeAvaliable;
    }

    public Integer getUserMaxBuyNumber() {
        return userMaxBuyNumber;
    }

    public Integer getBoughtNumber() {
        return boughtNumber;
    }

    public Integer getTotalNumber() {
        return totalNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandLogoImageId(Long brandLogoImageId) {
        this.brandLogoImageId = brandLogoImageId;
    }

    public void setBrandLogoImageUrl(String brandLogoImageUrl) {
        this.brandLogoImageUrl = brandLogoImageUrl;
    }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public void setCouponForType(Integer couponForType) {
        this.couponForType = couponForType;
    }

    public void setDeductionMoney(Float deductionMoney) {
        this.deductionMoney = deductionMoney;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBellenixPointsPrice(Integer bellenixPointsPrice) {
        this.bellenixPointsPrice = bellenixPointsPrice;
    }

    public void setNeedPay(Boolean needPay) {
        this.needPay = needPay;
    }

    public void setOnlyForBrand(Boolean onlyForBrand) {
        this.onlyForBrand = onlyForBrand;
    }

    public void setMemberLevelLimit(Integer memberLevelLimit) {
        this.memberLevelLimit = memberLevelLimit;
    }

    public void setPayAmountLimit(Float payAmountLimit) {
        this.payAmountLimit = payAmountLimit;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidFromTime(Timestamp validFromTime) {
        this.validFromTime = validFromTime;
    }

    public void setValidToTime(Timestamp validToTime) {
        this.validToTime = validToTime;
    }

    public void setTimeOutDaysAfterGet(Integer timeOutDaysAfterGet) {
        this.timeOutDaysAfterGet = timeOutDaysAfterGet;
    }

    public void setTimeStatus(Integer timeStatus) {
        this.timeStatus = timeStatus;
    }

    public void setIsExpired(Boolean isExpired) {
        this.isExpired = isExpired;
    }

    public void setIsNotStart(Boolean isNotStart) {
        this.isNotStart = isNotStart;
    }

    public void setIsTimeAvaliable(Boolean isTimeAvaliable) {
        this.isTimeAvaliable = isTimeAvaliable;
    }

    public void setUserMaxBuyNumber(Integer userMaxBuyNumber) {
        this.userMaxBuyNumber = userMaxBuyNumber;
    }

    public void setBoughtNumber(Integer boughtNumber) {
        this.boughtNumber = boughtNumber;
    }

    public void setTotalNumber(Integer totalNumber) {
        this.totalNumber = totalNumber;
    }
}
