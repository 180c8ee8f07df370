/*
 * Describes one shop for the app's screens: name, address and contact details, the brand and mall
 * it sits in, images, and counts of what it offers. The brand appears twice, as a Brand object and
 * as separate brandId and brandName, and the mall as mallId and mallName; no method here keeps
 * these in step, so they agree only if whoever fills the object sets both. The test harness
 * matches list rows by getName, so that name is what a shop is found by there.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.List;

/**
 * 商户
 */
public class Retail extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    /**
     * A Float, so an average such as 35.5 keeps its fraction; null until set.
     */
    private Float averagePrice;
    /**
     * A boxed Boolean, so JavaBeans naming gives the accessors getIsFollower and setIsFollower
     * rather than isFollower; the property is still called isFollower, and the value may be null.
     */
    private Boolean isFollower;
    /**
     * These three counts are stored as given, not computed from any list held here, and are null
     * until set.
     */
    private Integer availableQuestionnaireNumber;
    private Integer availableActivityNumber;
    private Integer availableCouponNumber;
    private Brand brand;
    private Long brandId;
    private String brandName;
    private Long mallId;
    private String mallName;
    /**
     * A plain id; no city name is carried alongside it, unlike brand and mall.
     */
    private Long cityId;
    private String mainImageUrl;
    /**
     * Kept as a String and never parsed into a time here.
     */
    private String openTime;
    private String telephone;
    /**
     * Same getIs and setIs naming as isFollower, for the same reason: a boxed Boolean.
     */
    private Boolean isPayOnline;
    private Long shakeId;
    private String description;
    /**
     * setDetailImages stores the caller's list without copying, so later changes to that list show
     * here.
     */
    private List<ObjectImage> detailImages;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Float getAveragePrice() {
        return averagePrice;
    }

    public Boolean getIsFollower() {
        return isFollower;
    }

    public Integer getAvailableQuestionnaireNumber() {
        return availableQuestionnaireNumber;
    }

    public Integer getAvailableActivityNumber() {
        return availableActivityNumber;
    }

    public Integer getAvailableCouponNumber() {
        return availableCouponNumber;
    }

    public Brand getBrand() {
        return brand;
    }

    public Long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public Long getMallId() {
        return mallId;
    }

    public String getMallName() {
        return mallName;
    }

    public Long getCityId() {
        return cityId;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getTelephone() {
        return telephone;
    }

    public Boolean getIsPayOnline() {
        return isPayOnline;
    }

    public Long getShakeId() {
        return shakeId;
    }

    public String getDescription() {
        return description;
    }

    public List<ObjectImage> getDetailImages() {
        return detailImages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAveragePrice(Float averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setIsFollower(Boolean isFollower) {
        this.isFollower = isFollower;
    }

    public void setAvailableQuestionnaireNumber(Integer availableQuestionnaireNumber) {
        this.availableQuestionnaireNumber = availableQuestionnaireNumber;
    }

    public void setAvailableActivityNumber(Integer availableActivityNumber) {
        this.availableActivityNumber = availableActivityNumber;
    }

    public void setAvailableCouponNumber(Integer availableCouponNumber) {
        this.availableCouponNumber = availableCouponNumber;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setMallId(Long mallId) {
        this.mallId = mallId;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setIsPayOnline(Boolean isPayOnline) {
        this.isPayOnline = isPayOnline;
    }

    public void setShakeId(Long shakeId) {
        this.shakeId = shakeId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailImages(List<ObjectImage> detailImages) {
        this.detailImages = detailImages;
    }
}
