/*
 * Data holder for a mall as listed to the user: name, distance, counts of available activities and
 * questionnaires, a shake id, a logo address and two image lists. Each accessor only stores or
 * returns its field, with no checks.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.List;

/**
 * 购物中心
 */
public class Mall extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Boxed Double, so null stands for a distance that was not sent; this class fixes no unit.
     */
    private Double distance;
    private Integer availableActivityNumber;
    private Integer availableQuestionnaireNumber;
    private Long shakeId;
    private String logoImageUrl;
    /**
     * Two separate image lists, each ObjectImage carrying its own tap target. The setters keep the
     * given list itself, so later changes to that list show through the mall.
     */
    private List<ObjectImage> mainImages;
    private List<ObjectImage> homeImages;

    public String getName() {
        return name;
    }

    public Double getDistance() {
        return distance;
    }

    public Integer getAvailableActivityNumber() {
        return availableActivityNumber;
    }

    public Integer getAvailableQuestionnaireNumber() {
        return availableQuestionnaireNumber;
    }

    public Long getShakeId() {
        return shakeId;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public List<ObjectImage> getMainImages() {
        return mainImages;
    }

    public List<ObjectImage> getHomeImages() {
        return homeImages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setAvailableActivityNumber(Integer availableActivityNumber) {
        this.availableActivityNumber = availableActivityNumber;
    }

    public void setAvailableQuestionnaireNumber(Integer availableQuestionnaireNumber) {
        this.availableQuestionnaireNumber = availableQuestionnaireNumber;
    }

    public void setShakeId(Long shakeId) {
        this.shakeId = shakeId;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public void setMainImages(List<ObjectImage> mainImages) {
        this.mainImages = mainImages;
    }

    public void setHomeImages(List<ObjectImage> homeImages) {
        this.homeImages = homeImages;
    }
}
