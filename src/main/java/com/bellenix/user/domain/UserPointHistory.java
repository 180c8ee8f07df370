/*
 * Records one change to a user's two point balances, with a source code and the amount added to
 * each kind.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 猫粮/猫币的变动记录, sourceType 见 PointSourceTypeEnum
 */
public class UserPointHistory extends BasicDomain {
    private static final long serialVersionUID = 1L;

    /**
     * PointSourceTypeEnum codes all lie from 0 to 6, as EnumCodesTest checks, so a stored value
     * outside that range has no constant.
     */
    private Integer sourceType;
    private Integer addedPoints;
    private Integer addedBellenixPoints;

    public Integer getSourceType() {
        return sourceType;
    }

    public Integer getAddedPoints() {
        return addedPoints;
    }

    public Integer getAddedBellenixPoints() {
        return addedBellenixPoints;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setAddedPoints(Integer addedPoints) {
        this.addedPoints = addedPoints;
    }

    public void setAddedBellenixPoints(Integer addedBellenixPoints) {
        this.addedBellenixPoints = addedBellenixPoints;
    }
}
