/*
 * Models a shake-to-win campaign: its texts, online state, daily and hourly shake limits, a
 * validity window and the coupons it can award. The time checks compare validFromTime and
 * validToTime with SessionState's current timestamp on each call, so their answer changes as that
 * clock advances, and both bounds must be non-null first. processDescription and processRule
 * rewrite their text in place and require it to be set. Equality and hashing come from
 * BasicDomain's uid, not from any of these fields.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.model.IOnlineDomain;
import com.bellenix.model.ITimeStatusDomain;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 *摇一摇
 */
public class Shake extends BasicDomain implements IOnlineDomain, ITimeStatusDomain {

	private static final long serialVersionUID = -2088619941496429457L;

    /**
     * 活动名字
     */
    private String name;

    /**
     * 活动描述
     */
    private String description;

    /**
     * 活动规则说明
     */
    private String rule;

    /**
     * 活动是否上线
     */
    private Boolean isOnline;

    /**
     * 上线时间
     */
    private Timestamp onlineTime;

    /**
     * 是否只能每个整点摇一次
     */
    private Boolean onlyCanShakeHourly;

    /**
     * 每个用户每天最多可以摇的次数
     */
    private Integer allShakeNumberOneDay;

    //同一张模板的同一种优惠券是否可以摇多张
    private Boolean canShakedCouponsManyTimes;

    /**
     * 每天每个用户最多可以摇的次数
     */
    private Integer freeShakeNumberOneDay;

    /**
     * 每天可以摇的开始时间
     */
    private Time shakeStartTimeDaily = new Time(0,0,0);

    /**
     * 每天可以摇的结束时间
     */
    private Time shakeEndTimeDaily = new Time(23,59,59);

    /**
     * 小时摇优惠券时的开始秒数
     */
    private Integer shakeHourlyStartSecond = 58;

    /**
     * 小时摇优惠券时的结束秒数
     */
    private Integer shakeHourlyEndSecond = 8;

    /**
     * 每天可以摇的时间限制。格式是：11-12/17-18;13-14/17-18
     * 可以摇的时间有:11 12 17 18 13 14
     */
    private String shakeTimeLimitDaily;

    /**
     * 格式同上
     */
    private String shakeHourlySecondLimit;

    /**
     * 很久到达服务器才显示摇一摇的结果
     */
    private Boolean alwaysRequestServerShakeHourly = false;


    /**
     * 激活摇一摇需要的撒币数量(标志着该摇一摇是否是先要花费撒币激活。这样用来保证送撒币的抽奖活动有效性)
     */
    private Integer bellenixPointsPerShake;


    /**
     * 有效时间范围
     */
    private Timestamp validFromTime;
    /**
     * Compared in milliseconds against SessionState's clock by getIsExpired; leaving it null makes
     * that call, and getIsTimeAvaliable when the shake has started, throw NullPointerException.
     */
    private Timestamp validToTime;

    /**
     * 时间状态
     */
    private Integer timeStatus;

    /**
     * 摇一摇包含的优惠券种类
     */
    private List<ShakeCoupon> coupons = new ArrayList<>();


    public Integer getAllShakeNumberOneDay() {
        return allShakeNumberOneDay;
    }

    /**
     * Defaults to false. onlyCanShakeHourly, the daily shake counts and bellenixPointsPerShake have
     * no defaults and may be null.
     */
    public Boolean getAlwaysRequestServerShakeHourly() {
        return alwaysRequestServerShakeHourly;
    }

    public Boolean getCanShakedCouponsManyTimes() {
        return canShakedCouponsManyTimes;
    }

    public List<ShakeCoupon> getCoupons() {
        return coupons;
    }

    public String getDescription() {
        return description;
    }

    public Integer getFreeShakeNumberOneDay() {
        return freeShakeNumberOneDay;
    }

    public Integer getBellenixPointsPerShake() {
        return bellenixPointsPerShake;
    }

    @Override
    public Boolean getIsExpired() {
        // Strictly less than, so a shake is not yet expired at the exact end instant, e.g. validTo
        // 2000 ms and now 2000 ms gives false.
        return this.getValidToTime().getTime() < SessionState.getInstance().currentTimestamp().getTime();
    }

    @Override
    public Boolean getIsNotStart() {
        // Strictly greater than, so the shake counts as started once now reaches validFromTime
        // exactly.
        return this.getValidFromTime().getTime() > SessionState.getInstance().currentTimestamp().getTime();
    }

    @Override
    public Boolean getIsOnline() {
        return isOnline;
    }


    @Override
    public Boolean getIsTimeAvaliable() {
        // Both bounds are inclusive: with validFrom 1000 and validTo 2000, a clock of 1000 or 2000
        // gives true and 999 or 2001 gives false. getIsNotStart runs first, so a null
        // validFromTime throws before validToTime is read, and a not-yet-started shake never reads
        // validToTime.
        return !getIsNotStart() && !getIsExpired();
    }



    public String getName() {
        return name;
    }

    @Override
    public Timestamp getOnlineTime() {
        return onlineTime;
    }

    public Boolean getOnlyCanShakeHourly() {
        return onlyCanShakeHourly;
    }

    public String getRule() {
        return rule;
    }

    public Time getShakeEndTimeDaily() {
        return shakeEndTimeDaily;
    }

    public Integer getShakeHourlyEndSecond() {
        return shakeHourlyEndSecond;
    }

    public String getShakeHourlySecondLimit() {
        return shakeHourlySecondLimit;
    }

    public Integer getShakeHourlyStartSecond() {
        return shakeHourlyStartSecond;
    }

    public Time getShakeStartTimeDaily() {
        return shakeStartTimeDaily;
    }

    public String getShakeTimeLimitDaily() {
        return shakeTimeLimitDaily;
    }


    /**
     * Stored value only; nothing in this class derives it from the validity window or keeps it in
     * step with getIsTimeAvaliable.
     */
    public Integer getTimeStatus() {
        return timeStatus;
    }

    @Override
    public Timestamp getValidFromTime() {
        return validFromTime;
    }

    @Override
    public Timestamp getValidToTime() {
        return validToTime;
    }

    /**
     * Turns each two-character backslash-n sequence into a real newline, e.g. the characters a, \,
     * n, b become a, newline, b. The loop repeats until a pass changes nothing, and since an
     * inserted newline cannot form a new backslash-n, the second pass finds none. A null
     * description throws NullPointerException on the first replace.
     */
    public void processDescription() {
        String value = description;
        while(true) {
            String newValue = value.replace("\\n", "\n");
            if(value.equals(newValue)) {
                break;
            }
            value = newValue;
        }
        this.description = value;
    }

    /**
     * Same unescaping as processDescription, applied to rule, which must be non-null.
     */
    public void processRule() {
        String value = rule;
        while(true) {
            String newValue = value.replace("\\n", "\n");
            if(value.equals(newValue)) {
                break;
            }
            value = newValue;
        }
        this.rule = value;
    }
    public void setAllShakeNumberOneDay(Integer allShakeNumberOneDay) {
        this.allShakeNumberOneDay = allShakeNumberOneDay;
    }

    public void setAlwaysRequestServerShakeHourly(Boolean alwaysRequestServerShakeHourly) {
        this.alwaysRequestServerShakeHourly = alwaysRequestServerShakeHourly;
    }
    public void setCanShakedCouponsManyTimes(Boolean canShakedCouponsManyTimes) {
        this.canShakedCouponsManyTimes = canShakedCouponsManyTimes;
    }
    /**
     * Replaces the list reference, so passing null drops the empty-list default and getCoupons
     * then returns null.
     */
    public void setCoupons(List<ShakeCoupon> coupons) {
        this.coupons = coupons;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setFreeShakeNumberOneDay(Integer freeShakeNumberOneDay) {
        this.freeShakeNumberOneDay = freeShakeNumberOneDay;
    }

    public void setBellenixPointsPerShake(Integer bellenixPointsPerShake) {
        this.bellenixPointsPerShake = bellenixPointsPerShake;
    }

    @Override
    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }



    public void setName(String name) {
        this.name = name;
    }
    @Override
    public void setOnlineTime(Timestamp onlineTime) {
        this.onlineTime = onlineTime;
    }
    public void setOnlyCanShakeHourly(Boolean onlyCanShakeHourly) {
        this.onlyCanShakeHourly = onlyCanShakeHourly;
    }
    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setShakeEndTimeDaily(Time shakeEndTimeDaily) {
        this.shakeEndTimeDaily = shakeEndTimeDaily;
    }

    public void setShakeHourlyEndSecond(Integer shakeHourlyEndSecond) {
        this.shakeHourlyEndSecond = shakeHourlyEndSecond;
    }

    public void setShakeHourlySecondLimit(String shakeHourlySecondLimit) {
        this.shakeHourlySecondLimit = shakeHourlySecondLimit;
    }

    /**
     * Defaults are 58 for the start and 8 for the end, so the start is larger; nothing here checks
     * or orders the two values.
     */
    public void setShakeHourlyStartSecond(Integer shakeHourlyStartSecond) {
        this.shakeHourlyStartSecond = shakeHourlyStartSecond;
    }

    /**
     * The defaults, 00:00:00 to 23:59:59, are built with the deprecated hour, minute, second Time
     * constructor and cover the whole day.
     */
    public void setShakeStartTimeDaily(Time shakeStartTimeDaily) {
        this.shakeStartTimeDaily = shakeStartTimeDaily;
    }

    public void setShakeTimeLimitDaily(String shakeTimeLimitDaily) {
        this.shakeTimeLimitDaily = shakeTimeLimitDaily;
    }


    public void setTimeStatus(Integer timeStatus) {
        this.timeStatus = timeStatus;
    }


    @Override
    public void setValidFromTime(Timestamp validFromTime) {
        this.validFromTime = validFromTime;
    }

    @Override
    public void setValidToTime(Timestamp validToTime) {
        this.validToTime = validToTime;
    }
}
