/*
 * Holds a user's membership card for one brand: level, its name and discount, card number, points
 * and two earn rates. The two reward methods turn a spent amount into whole points by multiplying
 * by a rate, so both rates must be set before either is called.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 用户的会员卡. 每消费一元得 bellenixPointRate 个猫币和 pointRate 个猫粮
 */
public class UserMember extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private Long brandId;
    private String name;
    private Integer memberLevel;
    private String memberLevelName;
    private Float memberLevelDiscount;
    private String memberLevelDiscountStr;
    private String memberNo;
    private Integer points;
    private Float bellenixPointRate;
    private Float pointRate;

    /**
     * Unboxes bellenixPointRate, so a null rate throws a NullPointerException; the cast drops the
     * fraction toward zero, e.g. price 9.9 at rate 0.5 gives about 4.95 and returns 4, and price
     * 25.5 at rate 2.0 returns 51.
     */
    public int getBellenixPointsReward(float price) {
        return (int) (price * bellenixPointRate);
    }

    /**
     * Same rule with pointRate: a null rate throws, the fraction is dropped, and a product beyond
     * the int range clamps to Integer.MAX_VALUE, e.g. 1e10 points become 2147483647.
     */
    public int getPointsReward(float price) {
        return (int) (price * pointRate);
    }

    public Long getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }

    public Integer getMemberLevel() {
        return memberLevel;
    }

    public String getMemberLevelName() {
        return memberLevelName;
    }

    public Float getMemberLevelDiscount() {
        return memberLevelDiscount;
    }

    public String getMemberLevelDiscountStr() {
        return memberLevelDiscountStr;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public Integer getPoints() {
        return points;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberLevelName(String memberLevelName) {
        this.memberLevelName = memberLevelName;
    }

    public void setMemberLevelDiscount(Float memberLevelDiscount) {
        this.memberLevelDiscount = memberLevelDiscount;
    }

    public void setMemberLevelDiscountStr(String memberLevelDiscountStr) {
        this.memberLevelDiscountStr = memberLevelDiscountStr;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setBellenixPointRate(Float bellenixPointRate) {
        this.bellenixPointRate = bellenixPointRate;
    }

    public void setPointRate(Float pointRate) {
        this.pointRate = pointRate;
    }
}
