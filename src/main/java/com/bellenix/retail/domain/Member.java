/*
 * Data holder for a brand's membership scheme: the brand's id, its list of levels and two point
 * rates, with plain accessors.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.List;

/**
 * 品牌的会员制度
 */
public class Member extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private Long brandId;
    private List<MemberLevel> levels;
    /**
     * bellenixPointRate and pointRate are independent Float values; neither is applied to any
     * amount here.
     */
    private Float bellenixPointRate;
    private Float pointRate;

    public Long getBrandId() {
        return brandId;
    }

    public List<MemberLevel> getLevels() {
        return levels;
    }

    public Float getBellenixPointRate() {
        return bellenixPointRate;
    }

    public Float getPointRate() {
        return pointRate;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setLevels(List<MemberLevel> levels) {
        this.levels = levels;
    }

    public void setBellenixPointRate(Float bellenixPointRate) {
        this.bellenixPointRate = bellenixPointRate;
    }

    public void setPointRate(Float pointRate) {
        this.pointRate = pointRate;
    }
}
