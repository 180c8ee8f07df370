/*
 * Data holder for one membership level: its level number, name and points, a discount as
 * ready-made text, two point rewards and a list of coupon rewards. Accessors store and return
 * fields unchecked.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.List;

/**
 * 会员级别
 */
public class MemberLevel extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private Integer level;
    private String name;
    private Integer points;
    /**
     * Kept as a display string, not a number, so nothing here can compute with the discount.
     */
    private String discountStr;
    /**
     * One reward counted in bellenix points and one in member points, both boxed and possibly
     * null.
     */
    private Integer bellenixPointsReward;
    private Integer memberPointsReward;
    /**
     * Each entry wraps a single Coupon; see MemberLevelCouponReward.
     */
    private List<MemberLevelCouponReward> rewards;

    public Integer getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public Integer getPoints() {
        return points;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public Integer getBellenixPointsReward() {
        return bellenixPointsReward;
    }

    public Integer getMemberPointsReward() {
        return memberPointsReward;
    }

    public List<MemberLevelCouponReward> getRewards() {
        return rewards;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setDiscountStr(String discountStr) {
        this.discountStr = discountStr;
    }

    public void setBellenixPointsReward(Integer bellenixPointsReward) {
        this.bellenixPointsReward = bellenixPointsReward;
    }

    public void setMemberPointsReward(Integer memberPointsReward) {
        this.memberPointsReward = memberPointsReward;
    }

    public void setRewards(List<MemberLevelCouponReward> rewards) {
        this.rewards = rewards;
    }
}
