/*
 * Carries a user's shake allowance for one day as plain values: total and free shakes, shakes done
 * and left, the points per shake and a block flag.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 用户今天对一个摇一摇的次数限制
 */
public class UserShakeLimit extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private Integer allShakeNumberOneDay;
    private Integer freeShakeNumberOneDay;
    /**
     * shakeLeftNumber is stored, not computed from allShakeNumberOneDay minus shakedNumber, so the
     * two can disagree unless the code that fills them keeps them in step.
     */
    private Integer shakedNumber;
    private Integer shakeLeftNumber;
    private Integer bellenixPointsPerShake;
    /**
     * A separate Boolean, not derived from the counts and null until set, so testing it directly
     * unboxes it and throws on null.
     */
    private Boolean canNotShake;

    public Integer getAllShakeNumberOneDay() {
        return allShakeNumberOneDay;
    }

    public Integer getFreeShakeNumberOneDay() {
        return freeShakeNumberOneDay;
    }

    public Integer getShakedNumber() {
        return shakedNumber;
    }

    public Integer getShakeLeftNumber() {
        return shakeLeftNumber;
    }

    public Integer getBellenixPointsPerShake() {
        return bellenixPointsPerShake;
    }

    public Boolean getCanNotShake() {
        return canNotShake;
    }

    public void setAllShakeNumberOneDay(Integer allShakeNumberOneDay) {
        this.allShakeNumberOneDay = allShakeNumberOneDay;
    }

    public void setFreeShakeNumberOneDay(Integer freeShakeNumberOneDay) {
        this.freeShakeNumberOneDay = freeShakeNumberOneDay;
    }

    public void setShakedNumber(Integer shakedNumber) {
        this.shakedNumber = shakedNumber;
    }

    public void setShakeLeftNumber(Integer shakeLeftNumber) {
        this.shakeLeftNumber = shakeLeftNumber;
    }

    public void setBellenixPointsPerShake(Integer bellenixPointsPerShake) {
        this.bellenixPointsPerShake = bellenixPointsPerShake;
    }

    public void setCanNotShake(Boolean canNotShake) {
        this.canNotShake = canNotShake;
    }
}
