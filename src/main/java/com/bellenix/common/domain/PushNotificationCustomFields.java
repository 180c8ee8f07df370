/*
 * Turns a push notification's custom-field map into typed ids and back into an Android Bundle. The
 * constructor reads twelve id keys through getIdFromCustomFields, which accepts only Integer or
 * Long values. toBundle writes every non-null id back as a long under the same key name. A null or
 * empty map leaves nine ids at their 0L defaults and activityId, shakeId and pageId null, while a
 * non-empty map overwrites all twelve, so any key it lacks becomes null. The url field is reached
 * only through its setter and getter and never enters the Bundle.
 */
package com.bellenix.common.domain;

import android.os.Bundle;

import java.util.Map;

public class PushNotificationCustomFields {

    private String  url;
    /**
     * Defaults to 0L, but the constructor replaces it whenever the map is non-empty, possibly with
     * null.
     */
    private Long mallId = 0L;
    private Long retailId = 0L;
    private Long brandId = 0L;
    private Long couponId = 0L;
    private Long userCouponId = 0L;
    private Long questionnaireId = 0L;
    private Long communicationId = 0L;
    private Long scannedUserId = 0L;
    private Long otherUserId = 0L;
    /**
     * No default, so it stays null unless the map supplies it or the setter is called.
     */
    private Long activityId;
    private Long shakeId;
    private Long pageId;

    /**
     * Returns null for null or for any type other than Integer and Long, so a String such as "5"
     * is dropped. A Long casts directly. An Integer makes the Long cast throw ClassCastException,
     * whose stack trace is printed before the value is widened, e.g. Integer 42 becomes 42L.
     */
    private static Long getIdFromCustomFields(Object object){
        if(object != null && (object instanceof Integer || object instanceof Long)) {
            Long result = null;
            try {
                result = (Long)object;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                try {
                    Integer integer = (Integer)object;
                    if(integer != null) {
                        result = integer.longValue();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
        return null;
    }


    /**
     * Each key is looked up even when absent, so a map holding only {"couponId": 7} yields
     * couponId 7L and null for the other eleven ids, replacing the 0L defaults.
     */
    public PushNotificationCustomFields(Map<String, Object> customFields) {
        if(customFields != null && customFields.size() > 0) {
            this.mallId = getIdFromCustomFields(customFields.get("mallId"));
            this.retailId = getIdFromCustomFields(customFields.get("retailId"));
            this.brandId = getIdFromCustomFields(customFields.get("brandId"));
            this.couponId = getIdFromCustomFields(customFields.get("couponId"));
            this.userCouponId = getIdFromCustomFields(customFields.get("userCouponId"));
            this.activityId = getIdFromCustomFields(customFields.get("activityId"));
            this.shakeId = getIdFromCustomFields(customFields.get("shakeId"));
            this.pageId = getIdFromCustomFields(customFields.get("pageId"));
            this.questionnaireId = getIdFromCustomFields(customFields.get("questionnaireId"));
            this.communicationId = getIdFromCustomFields(customFields.get("communicationId"));
            this.scannedUserId = getIdFromCustomFields(customFields.get("scannedUserId"));
            this.otherUserId = getIdFromCustomFields(customFields.get("otherUserId"));
        }
    }

    public Long getActivityId() {
        return activityId;
    }

    public Long getBrandId() {
        return brandId;
    }

    public Long getCommunicationId() {
        return communicationId;
    }

    public Long getCouponId() {
        return couponId;
    }

    public Long getMallId() {
        return mallId;
    }

    public Long getOtherUserId() {
        return otherUserId;
    }

    public Long getPageId() {
        return pageId;
    }

    public Long getQuestionnaireId() {
        return questionnaireId;
    }

    public Long getRetailId() {
        return retailId;
    }

    public Long getScannedUserId() {
        return scannedUserId;
    }

    public Long getShakeId() {
        return shakeId;
    }

    public String getUrl() {
        return url;
    }

    public Long getUserCouponId() {
        return userCouponId;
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

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public void setMallId(Long mallId) {
        this.mallId = mallId;
    }

    public void setOtherUserId(Long otherUserId) {
        this.otherUserId = otherUserId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setQuestionnaireId(Long questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setRetailId(Long retailId) {
        this.retailId = retailId;
    }

    public void setScannedUserId(Long scannedUserId) {
        this.scannedUserId = scannedUserId;
    }

    public void setShakeId(Long shakeId) {
        this.shakeId = shakeId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserCouponId(Long userCouponId) {
        this.userCouponId = userCouponId;
    }

    /**
     * Builds a new Bundle on each call and skips null ids, so after the map above only "couponId"
     * is written. An object built from an empty map writes the nine 0L defaults and omits
     * activityId, shakeId and pageId.
     */
    public Bundle toBundle() {
        Bundle result = new Bundle();
        if(this.mallId != null) {
            result.putLong("mallId", this.mallId);
        }
        if(this.retailId != null) {
            result.putLong("retailId", this.retailId);
        }
        if(this.brandId != null) {
            result.putLong("brandId", this.brandId);
        }
        if(this.couponId != null) {
            result.putLong("couponId", this.couponId);
        }
        if(this.userCouponId != null) {
            result.putLong("userCouponId", this.userCouponId);
        }
        if(this.activityId != null) {
            result.putLong("activityId", this.activityId);
        }
        if(this.shakeId != null) {
            result.putLong("shakeId", this.shakeId);
        }
        if(this.pageId != null) {
            result.putLong("pageId", this.pageId);
        }
        if(this.questionnaireId != null) {
            result.putLong("questionnaireId", this.questionnaireId);
        }
        if(this.communicationId != null) {
            result.putLong("communicationId", this.communicationId);
        }
        if(this.scannedUserId != null) {
            result.putLong("scannedUserId", this.scannedUserId);
        }
        if(this.otherUserId != null) {
            result.putLong("otherUserId", this.otherUserId);
        }
        return result;
    }
}
